/*
 * Handles the reply to a station registration call made through Retrofit. A successful HTTP
 * response with status 1 shows a dialog whose message includes stationId. Any other status shows
 * the server's message in a second dialog. A non-successful response shows nothing, and a network
 * failure is only printed.
 */
package app.trip2;

import androidx.appcompat.app.AlertDialog;

import ir.welvotia.driver.controller.MyApp;
import ir.welvotia.driver.model.StationIO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StationRegisterCallback implements Callback
{
    public final int stationId;

    public StationRegisterCallback(int stationId)
    {
        this.stationId = stationId;
    }

    @Override
    public void onFailure(Call call, Throwable t)
    {
        t.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response)
    {
        if (response.isSuccessful())
        {
            StationIO reply = (StationIO)response.body();
            if (reply.getStatus() == 1)
            {
                //register was successful
                AlertDialog.Builder builder = new AlertDialog.Builder(MyApp.currentActivity, 2);
                builder.setTitle("\u062b\u0628\u062a \u0645\u0648\u0641\u0642");
                builder.setMessage("\u0634\u0645\u0627 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u062b\u0628\u062a \u062f\u0631 \u0627\u06cc\u0633\u062a\u06af\u0627\u0647 "
                        + stationId + " \u0634\u062f\u06cc\u062f");
                builder.setPositiveButton("\u0628\u0627\u0634\u0647", null);
                builder.show();
            }
            else
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(MyApp.currentActivity, 3);
                builder.setMessage(reply.getMessage());
                builder.setTitle("\u062e\u0637\u0627");
                builder.setPositiveButton("\u0628\u0627\u0634\u0647", null);
                builder.show();
            }
        }
    }
}
