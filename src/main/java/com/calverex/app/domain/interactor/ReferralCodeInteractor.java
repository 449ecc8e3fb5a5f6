/*
 * Redeems a user's referral code in the background and announces the result. execute() ignores a
 * null user. Otherwise it submits a job that passes getAfSub1() to the repository's redeemCode
 * and, if a response comes back, posts it wrapped in a RefCodeRedeemedEvent.
 */
package com.calverex.app.domain.interactor;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.entities.ResponseRedeemCode;
import com.calverex.app.domain.entities.User;
import com.calverex.app.domain.events.RefCodeRedeemedEvent;

public class ReferralCodeInteractor extends BaseInteractor {

    private static final String TAG = ReferralCodeInteractor.class.getSimpleName();
    private final BusProvider bus;
    private final TaskRepository taskRepository;


    public ReferralCodeInteractor(BusProvider bus, TaskRepository taskRepository) {

        this.bus = bus;
        this.taskRepository = taskRepository;
        buildThreadExecutor();
    }

    public void execute(final User user) {
        if (user != null) {
            threadPoolExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    ResponseRedeemCode response = taskRepository.redeemCode(user.getAfSub1());
                    // A null response posts nothing, so listeners receive no event at all rather
                    // than a failure event.
                    if (response != null) {
                        RefCodeRedeemedEvent event = buildResponseEvent(response);
                        bus.post(event);
                    }
                }
            });
        }
    }

    private RefCodeRedeemedEvent buildResponseEvent(ResponseRedeemCode response) {
        return new RefCodeRedeemedEvent(response);
    }
}
