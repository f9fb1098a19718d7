/*
 * Each test pins Joda's current time with today(), then reads the result of DateUtil or of a
 * freshly built billing form, and the @After hook returns Joda to the system clock so the pinned
 * date does not reach later tests.
 */
package br.com.garvizo.util;

import android.widget.EditText;

import br.com.garvizo.AppDriver;
import br.com.garvizo.R;
import br.com.garvizo.vida.individual.vgseritap.emis.forms.EmisIndVGSeritAPDadosCobranca;

import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * DateUtil's ages and the payment date that the VG/SERIT + AP emission proposes: ten business
 * days ahead, skipping the holidays of the support database.
 */
@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @After
    public void releaseClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    private static void today(int year, int month, int day) {
        // Fixes Joda time at 01:00 of that day in the default zone, 3 600 000 ms past its start.
        DateTimeUtils.setCurrentMillisFixed(new LocalDate(year, month, day).toDateTimeAtStartOfDay().getMillis() + 3600000);
    }

    @Test
    public void agesCountOnlyCompletedYearsAndMonths() {
        today(2026, 3, 14);
        // On 14/03/2026, born 15/03/1980: 2026 − 1980 = 46, less one because the birthday has not
        // come yet, so 45; born 14/03, the birthday is today and the age is 46.
        assertEquals(45, DateUtil.getIdade(DateUtil.parseToDate("15/03/1980")));
        assertEquals(46, DateUtil.getIdade(DateUtil.parseToDate("14/03/1980")));

        assertEquals(43, DateUtil.getIdadeAnos(DateUtil.parseToCalendar("15/03/1980"), DateUtil.parseToCalendar("14/03/2024")));
        assertEquals(44, DateUtil.getIdadeAnos(DateUtil.parseToCalendar("15/03/1980"), DateUtil.parseToCalendar("15/03/2024")));
        // From 15/03/2014 to 14/03/2024 is 120 months less one, as the 14th falls before the 15th.
        assertEquals(119, DateUtil.getIdadeMeses(DateUtil.parseToCalendar("15/03/2014"), DateUtil.parseToCalendar("14/03/2024")));
    }

    @Test
    public void emissionPaymentDateSkipsWeekendsAndStoredHolidays() {
        AppDriver.splash();
        // AsyncTasks then run inline, and idling the main looper delivers what they posted before
        // the field is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Thursday; Tiradentes (21/04) and 01/05 fall within the ten days.
        today(2026, 4, 16);

        EmisIndVGSeritAPDadosCobranca form = Robolectric.buildActivity(EmisIndVGSeritAPDadosCobranca.class).setup().get();
        shadowOf(form.getMainLooper()).idle();

        // Ten business days from Thursday 16/04: 17, 20, 22, 23, 24, 27, 28, 29, 30 April and 4
        // May, with 21/04 and 01/05 skipped.
        assertEquals("04/05/2026", ((EditText) form.findViewById(R.id.pagamentoEditText)).getText().toString());
    }
}
