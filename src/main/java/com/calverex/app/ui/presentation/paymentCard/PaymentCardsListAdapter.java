/*
 * Renders each PaymentCard as an element_card_item row with a label, a type image and a default
 * marker. It keeps its own list rather than ArrayAdapter's internal storage: getCount and getView
 * read that list, and setElements swaps it and redraws.
 */
package com.calverex.app.ui.presentation.paymentCard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.app.R;
import com.calverex.app.domain.entities.PaymentCard;
import com.braintreepayments.cardform.utils.CardType;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

class PaymentCardsListAdapter extends ArrayAdapter<PaymentCard> {
    private final int layoutResource;
    private final static String BRAINTREE_TYPE_AMEX = "AMEX";
    private final static String BACKEND_TYPE_AMEX = "AMERICAN EXPRESS";
    /**
     * Holds the caller's list reference as passed in, so the activity and the adapter index the
     * same entries.
     */
    private List<PaymentCard> cards;

    public PaymentCardsListAdapter(Context context, int resource) {
        super(context, resource);
        layoutResource = resource;
        cards = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given; otherwise the old row is refilled.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(layoutResource, parent, false);
        }

        PaymentCard card = cards.get(position);
        setupCardLabel(convertView, card);
        setupCardImage(convertView, card);
        setupCardDefault(convertView, card);

        return convertView;
    }

    private void setupCardLabel(View convertView, PaymentCard card) {
        TextView cardNumber = convertView.findViewById(R.id.card_number);
        String cardLabel = card.getMaskedNumber();
        // Falls back to the email when the masked number is null or empty.
        if (cardLabel == null || cardLabel.isEmpty()) {
            cardLabel = card.getEmail();
        }
        cardNumber.setText(cardLabel);
    }

    private void setupCardDefault(View convertView, PaymentCard card) {
        TextView isDefault = convertView.findViewById(R.id.is_default);
        if (card.isUseAsDefault()) {
            isDefault.setText(convertView.getContext().getString(R.string.profile_payment_card_default));
        } else {
            // Cleared explicitly because a recycled row may still show the previous card's default
            // text.
            isDefault.setText(null);
        }
    }

    private void setupCardImage(View convertView, PaymentCard card) {
        ImageView cardType = convertView.findViewById(R.id.card_type);
        // Picasso loads the card's image asynchronously into the recycled ImageView.
        Picasso.with(cardType.getContext()).load(card.getImage()).into(cardType);
    }

    @Override
    public int getCount() {
        // Overridden because the super constructor gets no objects, so ArrayAdapter's own count
        // would stay zero.
        return cards.size();
    }

    public void setElements(List<PaymentCard> cards) {
        this.cards = cards;
        // Tells the ListView to redraw, which also toggles the empty view.
        notifyDataSetChanged();
    }

    private int getBraintreeCardTypeImage(final String cardTypeName) {
        // The backend names Amex differently than Braintree
        CardType type = CardType.valueOf(cardTypeName.equals(BACKEND_TYPE_AMEX) ? BRAINTREE_TYPE_AMEX : cardTypeName);
        // CardType.valueOf throws IllegalArgumentException for any name that matches no enum
        // constant after the mapping.
        return type.getFrontResource();
    }
}
