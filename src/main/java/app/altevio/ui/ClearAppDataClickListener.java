/*
 * Runs the package manager's clear command in a separate process when a dialog button is pressed;
 * the activity given to the constructor is not kept.
 */
package app.altevio.ui;

import android.content.DialogInterface;

import com.braverel.altevio.MainActivity;

import java.io.IOException;

public class ClearAppDataClickListener implements DialogInterface.OnClickListener{

    public ClearAppDataClickListener(MainActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec("pm clear com.example.altevio");
        } catch(IOException ex) {
            // Only a failure to start the process is caught and logged; the command's exit result
            // is never read.
            ex.printStackTrace();
        }
    }
}
