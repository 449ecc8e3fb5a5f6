package com.calverex.app.jobprogress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calverex.app.domain.entities.TaskETA;
import com.calverex.app.start.PhoneDriver;
import com.calverex.app.viewmodel.mapper.JobETAMapper;
import com.calverex.stubs.StandIns;

import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

/** Rules the job screens and notifications rest on: the provider's ETA texts, and pushes the app cannot show. */
@RunWith(RobolectricTestRunner.class)
public class JobProgressRulesTest {

    /** The ETA text follows the backend's heuristic; only the minutes, today and future ones read the time. */
    @Test
    public void etaTextsFollowTheHeuristic() {
        Context c = RuntimeEnvironment.getApplication();
        OffsetDateTime now = OffsetDateTime.now();
        assertEquals("Your pro is 1 hour 30 min away",
                JobETAMapper.mapFull(c, new TaskETA("ARRIVING_MINS", now.plusMinutes(90).plusSeconds(20).toString())));
        assertEquals("Your pro is 12 min away",
                JobETAMapper.mapFull(c, new TaskETA("ARRIVING_MINS", now.plusMinutes(12).plusSeconds(20).toString())));
        assertEquals("Booked for today at 16:30",
                JobETAMapper.mapFull(c, new TaskETA("ARRIVING_TODAY", now.withHour(16).withMinute(30).toString())));
        assertEquals("Booked for today at 00:15",
                JobETAMapper.mapFull(c, new TaskETA("ARRIVING_TODAY", now.withHour(0).withMinute(15).toString())));
        String monday21st = now.withYear(2026).withMonth(12).withDayOfMonth(21).withHour(14).withMinute(5)
                .truncatedTo(ChronoUnit.MINUTES).toString();
        assertEquals("Booked for Monday 21st Dec at 14:05", JobETAMapper.mapFull(c, new TaskETA("ARRIVING_FUTURE", monday21st)));
        assertEquals("Booked for 21st Dec, Mon 14:05", JobETAMapper.mapCondensed(c, new TaskETA("ARRIVING_FUTURE", monday21st)));
        assertEquals("Finding your pro…", JobETAMapper.mapFull(c, new TaskETA(null, null)));
        assertEquals("Your pro has arrived", JobETAMapper.mapFull(c, new TaskETA("ARRIVED", null)));
        assertEquals("Your pro is on the way", JobETAMapper.mapFull(c, new TaskETA("EN_ROUTE", null)));
        assertEquals("th", JobETAMapper.getLastDigitSuffix(12));
        assertEquals("nd", JobETAMapper.getLastDigitSuffix(22));
    }

    /** A job or chat push for a job the app cannot load, a plain push without text, a deleted-messages push: nothing shows; a push of another type releases its wake lock. */
    @Test
    public void pushesTheAppCannotShowLeaveTheStatusBarEmpty() throws Exception {
        StandIns.startIfNeeded();
        PhoneDriver phone = new PhoneDriver(null);
        phone.launch(null);  // logged out: the backend knows no job of this phone's
        phone.push(Map.of("n_id", "1004", "t_id", "job-0", "alert", "Your job moved on"));
        phone.push(Map.of("n_id", "2001", "t_id", "job-0", "alert", "Hello"));
        phone.push(Map.of("n_id", "5001"));
        phone.push(Map.of("message_type", "deleted_messages", "n_id", "5001", "alert", "Missed"));
        assertTrue(phone.notifications().toString(), phone.notifications().isEmpty());
        phone.push(Map.of("message_type", "send_event"));  // a type the app does not handle still lets the phone sleep
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
