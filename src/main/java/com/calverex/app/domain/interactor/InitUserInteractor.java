/*
 * Runs the start-up checks for a user by delegating to three sub-interactors, built in the
 * constructor from the same bus and repository. execute() always starts the rate-app check, then
 * either redeems a referral code or looks for a task to review, never both.
 */
package com.calverex.app.domain.interactor;

import com.calverex.app.domain.BusProvider;
import com.calverex.app.domain.ReviewStorage;
import com.calverex.app.domain.TaskRepository;
import com.calverex.app.domain.entities.User;

public class InitUserInteractor extends BaseInteractor {

    final BusProvider bus;
    final TaskRepository taskRepository;
    private final ReferralCodeInteractor referralCodeInteractor;
    private final ReviewProviderInteractor reviewProviderInteractor;
    private final RateAppInteractor rateAppInteractor;

    public InitUserInteractor(BusProvider bus,
                              ReviewStorage reviewStorage,
                              TaskRepository taskRepository) {
        this.bus = bus;
        this.taskRepository = taskRepository;
        this.referralCodeInteractor = new ReferralCodeInteractor(bus, taskRepository);
        this.reviewProviderInteractor = new ReviewProviderInteractor(bus, taskRepository);
        this.rateAppInteractor = new RateAppInteractor(bus, taskRepository, reviewStorage);
    }

    /**
     * Each sub-interactor's execute() only queues its work on an executor, so this method returns
     * without waiting for any result.
     */
    public void execute(User user) {
        rateAppInteractor.execute();
        if (user.needCodeRedeem()) {
            referralCodeInteractor.execute(user);
        } else {
            reviewProviderInteractor.execute();
        }
    }
}
