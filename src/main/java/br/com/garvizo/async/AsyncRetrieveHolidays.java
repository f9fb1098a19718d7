/*
 * Reads the holiday dates as Joda DateTime values from a SupportDbDao that the caller supplies, on
 * a background thread, and delivers the list to a RetrieveHolidaysCallback on the UI thread.
 */
package br.com.garvizo.async;

import android.content.Context;
import android.os.AsyncTask;

import br.com.garvizo.database.SupportDbDao;

import java.util.List;

import org.joda.time.DateTime;

public class AsyncRetrieveHolidays extends AsyncTask<Void, Void, List<DateTime>> {
    private Context mContext;
    private SupportDbDao mSupportDbDao;
    private RetrieveHolidaysCallback mCallback;

    public AsyncRetrieveHolidays(Context context, SupportDbDao supportDbDao, RetrieveHolidaysCallback callback) {
        mContext = context;
        mSupportDbDao = supportDbDao;
        mCallback = callback;
    }

    @Override
    protected List<DateTime> doInBackground(Void... none) {
        List<DateTime> holidays = mSupportDbDao.retrieveHolidays();
        // The task closes the DAO the caller passed in as soon as the query returns, so that
        // instance is closed after one run.
        mSupportDbDao.close();

        return holidays;
    }

    @Override
    protected void onPostExecute(List<DateTime> holidaysList) {
        super.onPostExecute(holidaysList);
        // onFinish receives exactly the list the DAO returned, on the UI thread.
        mCallback.onFinish(holidaysList);
    }

    public interface RetrieveHolidaysCallback {
        public void onFinish(List<DateTime> holidays);
    }
}
