/*
 * Fans analytics calls out to a list of Analyzer back ends, in list order. The Builder gathers the
 * analyzers and a context, and the constructor initializes each analyzer with the application
 * context. forScreen starts a TrackBuilder whose send composes an event name from subject, screen,
 * elements and action. It then routes that name back through the enclosing Analyst's track
 * methods.
 */
package com.calverex.app.analysis;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.calverex.app.domain.entities.User;

import java.util.ArrayList;
import java.util.List;

public class Analyst {

    private final List<Analyzer> analyzers;

    /**
     * ctx must be non-null, since getApplicationContext is called on it for each analyzer; the
     * list reference is kept as given.
     */
    public Analyst(Context ctx, List<Analyzer> analyzers) {
        this.analyzers = analyzers;
        for (Analyzer analyzer : analyzers) {
            analyzer.init(ctx.getApplicationContext());
        }
    }

    public void track(int eventId) {
        for (Analyzer analyzer : analyzers) {
            analyzer.track(eventId);
        }
    }

    public void track(String event) {
        for (Analyzer analyzer : analyzers) {
            analyzer.track(event);
        }
    }

    public void track(int eventId, EventProperties properties) {
        for (Analyzer analyzer : analyzers) {
            analyzer.track(eventId, properties);
        }
    }

    public void track(String event, EventProperties properties) {
        for (Analyzer analyzer : analyzers) {
            analyzer.track(event, properties);
        }
    }

    public void identify(User user) {
        for (Analyzer analyzer : analyzers) {
            analyzer.identify(user);
        }
    }

    public void appOpen(Uri data) {
        for (Analyzer analyzer : analyzers) {
            analyzer.appOpen(data);
        }
    }

    public void dispose() {
        for (Analyzer analyzer : analyzers) {
            analyzer.dispose();
        }
    }

    public void logout() {
        for (Analyzer analyzer : analyzers) {
            analyzer.logout();
        }
    }

    public TrackBuilder forScreen(String screenName) {
            // Every builder made here starts with the subject seeker, and send requires the
            // subject to be non-empty.
            return new TrackBuilder(screenName).setSubject("seeker");
    }

    public void trackLogin() {
        for (Analyzer analyzer : analyzers) {
            analyzer.login();
        }
    }

    public static class Builder {
        /**
         * This same list is handed to the Analyst, so analyzers added through the Builder after
         * build also receive calls.
         */
        private List<Analyzer> analyzers = new ArrayList<>();
        private Context context;

        public Builder with(Context ctx) {
            this.context = ctx;
            return this;
        }

        public Builder setAnalyzer(Analyzer analyzer) {
            if (analyzer == null) {
                throw new NullPointerException("Analyzer may not be null.");
            }
            analyzers.add(analyzer);
            return this;
        }


        /**
         * Requires with() to have set a context; otherwise the constructor fails on the null
         * context.
         */
        public Analyst build() {
            if (analyzers.isEmpty()) {
                throw new IllegalArgumentException("At least one analyzer is required.");
            }
            return new Analyst(context, analyzers);
        }
    }

    /**
     * Inner, non-static class, so send can reach the enclosing Analyst's analyzers.
     */
    public class TrackBuilder {

        private final String screenName;
        private final List<String> elements;
        private String subject;
        private String action;
        private EventProperties properties;

        public TrackBuilder(String screenName) {
            this.screenName = screenName;
            this.elements = new ArrayList<>();
        }

        public TrackBuilder addElement(String elementName) {
            elements.add(elementName);
            return this;
        }

        /**
         * Drops any earlier elements and keeps only this one.
         */
        public TrackBuilder setElement(String elementName) {
            elements.clear();
            elements.add(elementName);
            return this;
        }

        public TrackBuilder setSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public TrackBuilder setAction(String action) {
            this.action = action;
            return this;
        }

        public TrackBuilder setProperties(EventProperties properties) {
            this.properties = properties;
            return this;
        }

        public TrackBuilder send() {
            if (TextUtils.isEmpty(subject)) {
                throw new IllegalArgumentException("Subject may not be null");
            }
            StringBuilder sb = new StringBuilder();
            // E.g. subject seeker, screen Home, elements menu and logout, and action tap give
            // seeker/Home:menu:logout/tap; with no elements and no action the name is just
            // seeker/Home.
            sb.append(subject).append("/").append(screenName);
            for (String element : elements) {
                sb.append(":").append(element);
            }
            if (!TextUtils.isEmpty(action)) {
                sb.append("/").append(action);
            }
            String event = sb.toString();
            // Properties choose the overload; when they are null, only the plain event name is
            // sent.
            if (properties != null) {
                Analyst.this.track(event, properties);
            } else {
                Analyst.this.track(event);
            }
            // Returns this, so the same event can be sent again.
            return this;
        }
    }
}
