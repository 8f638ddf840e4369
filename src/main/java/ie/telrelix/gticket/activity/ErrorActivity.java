/*
 * Shows a crash screen for a Throwable passed in the "throwable" serializable extra. On creation
 * it reads the app's package name and version. When sendErrorReport is called with a View, as a
 * click handler, it appends a plain text crash report to a timestamped file on external storage.
 * It then restarts the app from StartupSplash. Back is ignored, so the report action is the only
 * way out.
 */
package ie.telrelix.gticket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import ie.telrelix.clientlib.io.FileHelper;
import ie.telrelix.clientlib.io.StorageHelper;
import ie.telrelix.gticket.R;
import ie.telrelix.gticket.application.GApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ErrorActivity extends Activity
{
    /**
     * Stays null when the intent carries no extras, and the report is then written with only its
     * header lines.
     */
    private Throwable throwable;
    private Context context;

    private final DateFormat formatter = new SimpleDateFormat("dd.MM.yy HH:mm");
    /**
     * Names the file down to the minute, so crashes within the same minute append to one file.
     */
    private final DateFormat fileFormatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm");

    /**
     * These defaults remain in the report if the package lookup fails.
     */
    private String packageName  = "ie.telrelix.gticket";
    private String versionName  = "0";
    private int    versionCode  = 0;
    private String stackTraceDir = "/ActiveConnex/Logs/Errors";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);

        //Get extras
        if (getIntent().getExtras() != null) throwable = (Throwable) getIntent().getSerializableExtra("throwable");;

        //Get context
        context = GApplication.getContext() != null ? GApplication.getContext() : getApplicationContext();;

        // The package info is looked up through the context chosen just above, which is the
        // application's stored context when set and otherwise this activity's application context.
        getPackageInfo();
    }

    private void getPackageInfo()
    {
        try
        {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            packageName = pi.packageName;
            versionName = pi.versionName;
            versionCode = pi.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // On failure only the trace is printed, and the fields keep their defaults.
            e.printStackTrace();
        }
    }

    public void sendErrorReport(View view)
    {
        // The log is written before restarting because restartApplication finishes this activity.
        writeExceptionToLog();
        restartApplication();
    }

    private void writeExceptionToLog()
    {
        // With no mounted external storage nothing is written, but sendErrorReport still restarts
        // the app.
        if (!StorageHelper.mediaMounted()) return;

        long time= System.currentTimeMillis();

        Date resultDate= new Date(time);

        String appDirectory = FileHelper.createOrOpenFolder(Environment.getExternalStorageDirectory() + "/TelreLix/Trace/").getPath();

        // Example: with the pattern yyyy-MM-dd-HH-mm, the name is "crash-" followed by year,
        // month, day, hour and minute, then ".log".
        File file = new File(appDirectory, String.format("crash-%s.log", fileFormatter.format(resultDate)));
        StringBuilder sb = new StringBuilder();

        sb.append("Android version: " + Build.VERSION.SDK_INT + "\n");
        sb.append("App version: " + versionName + "\n");
        sb.append("\n");

        sb.append(formatter.format(resultDate));
        sb.append("\n");
        sb.append(String.format("Version: %s (%s)\n", versionName, versionCode));
        sb.append("\n");

        if (throwable != null)
        {
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            sb.append("Exception: ").append(throwable.getClass().getName()).append("\n").append("Message: ").append(throwable.getMessage()).append("\n").append("Stack Trace:\n");
            // Writes each frame of this throwable on its own tab-indented line. Causes are not
            // walked.
            for (StackTraceElement elem : stackTrace) sb.append("\t").append(elem.toString()).append("\n");
        }

        FileWriter writer = null;
        try
        {
            // The second argument opens the file in append mode, so earlier reports in the same
            // file are kept.
            writer = new FileWriter(file, true);
            writer.write(sb.toString());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Closing in finally releases the file even when the write fails, and a failed close
            // is only printed.
            if(writer != null)
                try
                {
                    writer.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
        }
    }

    private void emailErrorLog()
    {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"crash-reports@mail.example"});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "ActiveConnex Crash");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Error log attached");

        startActivity(emailIntent);
    }

    private void restartApplication()
    {
        finish();

        Intent intent = new Intent(this, StartupSplash.class);
        // CLEAR_TOP removes activities above an existing StartupSplash in its task, and NEW_TASK
        // starts it as a task root if none exists.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Left empty so back cannot dismiss the crash screen without writing the report and
     * restarting.
     */
    @Override
    public void onBackPressed()
    {
        // disable back button
    }

}
