package com.calverex.app.ui.presentation.home;

import com.calverex.app.domain.UserRepository;
import com.calverex.app.domain.entities.GoogleGeocode;
import com.calverex.app.domain.interactor.CheckUserCityInteractor;
import com.calverex.app.domain.interactor.InitUserInteractor;
import com.calverex.app.domain.interactor.VoiceComposeInteractor;

import javax.inject.Inject;

/**
 * Drives the home screen. On start it checks that a city is stored: without one the screen goes
 * to the city picker, with one the user's start-up checks run (rate, referral, review). It also
 * hands recognised speech to voice compose. Results of both reach the screen as bus events.
 */
public class HomePresenter {

    private final UserRepository userRepository;
    private final InitUserInteractor initUser;
    private final VoiceComposeInteractor voiceCompose;
    private final CheckUserCityInteractor checkUserCity;
    private Screen screen;

    @Inject
    public HomePresenter(UserRepository userRepository, InitUserInteractor initUser,
            VoiceComposeInteractor voiceCompose, CheckUserCityInteractor checkUserCity) {
        this.userRepository = userRepository;
        this.initUser = initUser;
        this.voiceCompose = voiceCompose;
        this.checkUserCity = checkUserCity;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    /**
     * The callback runs on the interactor's thread, so the screen must move to the UI thread
     * itself.
     */
    public void init() {
        checkUserCity.execute(new CheckUserCityInteractor.Callback() {
            @Override
            public void onSuccess(GoogleGeocode.Result geocode) {
                initUser.execute(userRepository.getCurrentUser());
            }

            @Override
            public void onFail() {
                screen.navigateToPickCity();
            }
        });
    }

    /**
     * Runs on the caller's thread and posts VoiceComposeReady, with a null subcategory when
     * nothing matched.
     */
    public void composeFromVoice(String speech) {
        voiceCompose.execute(speech);
    }

    public interface Screen {
        void navigateToPickCity();
    }
}
