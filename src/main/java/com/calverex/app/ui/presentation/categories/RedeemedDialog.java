/*
 * Shows a dialog with no title, holding a message and the user's avatar drawn as a circle, which
 * closes when the confirm button is pressed. The constructor stores the avatar URL and the
 * message, then calls init. init sets the layout and a transparent background before the load and
 * button steps look up their views, because findViewById finds nothing until the content view is
 * set.
 */
package com.calverex.app.ui.presentation.categories;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.app.R;
import com.calverex.app.domain.entities.User;
import com.calverex.app.ui.views.CircularTransform;
import com.squareup.picasso.Picasso;

public class RedeemedDialog extends AppCompatDialog {

    private String redeemMessage;
    private String userImage;

    /**
     * user must not be null, because its avatar is read at once.
     */
    public RedeemedDialog(Context context, User user, String message) {
        super(context);
        this.userImage = user.getAvatar();
        this.redeemMessage = message;
        init();
    }

    void init() {
        // The no-title feature must be requested before setContentView is called.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_redeem);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        loadMessage();
        loadUserImage();
        setupButtons();
    }

    public void loadUserImage() {
        ImageView refAvatar = findViewById(R.id.referrer_avatar);
        // fit with centerInside scales the image to the view's size and keeps all of it visible;
        // CircularTransform clips it to a circle and is given a colour resource.
        Picasso.with(refAvatar.getContext())
                .load(userImage)
                .fit()
                .centerInside()
                .placeholder(refAvatar.getResources().getDrawable(R.drawable.ic_avatar))
                .transform(new CircularTransform(refAvatar.getResources().getColor(R.color.calverex_red)))
                .into(refAvatar);
    }

    public void loadMessage() {
        TextView messageView = findViewById(R.id.textView2);
        messageView.setText(redeemMessage);
    }

    private void setupButtons() {
        findViewById(R.id.ref_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
