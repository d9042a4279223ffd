package com.braverel.altevio;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import app.altevio.ui.HashSalt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    //EditTexts
    public EditText emailEditText;
    public EditText passwordEditText;
    public TextView forgotTextView;
    public TextView supportTextView;
    public TextView discordTextView;
    public TextView whatsappTextView;
    //Progress Dialog
    public ProgressDialog progressDialog;
    //Shared preferences
    public SharedPreferences.Editor sharedPrefsEditor;
    //Strings
    public static String email;
    public static String password;
    public String isLoginState = "isLogin";
    public TextView versionTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Initialize
        progressDialog = new ProgressDialog(this);
        //Identify EditTexts
        emailEditText = (EditText)findViewById(R.id.editText_email_login_activity);
        passwordEditText = (EditText)findViewById(R.id.editText_password_login_activity);
        //Identify Button
        Button loginButton = (Button)findViewById(R.id.button_login_activity);
        Button signupButton = (Button)findViewById(R.id.button_signup_activity);
        forgotTextView = (TextView)findViewById(R.id.txtForgot);
        supportTextView = (TextView)findViewById(R.id.txtSupport);
        discordTextView = (TextView)findViewById(R.id.txtDiscord);
        whatsappTextView = (TextView)findViewById(R.id.txtWhatsapp);
        versionTextView = (TextView)findViewById(R.id.textVersion);
        versionTextView.setText("Version : 3.0.8");

        //Shared Preferences
        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        isLoginState = sharedPreferences.getString("isLogin", "false");
        String isrLoginState = sharedPreferences.getString("isrLogin", "false");
        SharedPreferences settings = getSharedPreferences("Login", MODE_PRIVATE);
        sharedPrefsEditor = settings.edit();

        try {
            if (isLoginState.equals("false")) {
                if (isrLoginState.equals("true")) {
                    email = settings.getString("email", null);
                    password = settings.getString("pass", null);
                    emailEditText.setText(email);
                    passwordEditText.setText(password);
                    login();
                } else {
                    email = settings.getString("email", null);
                    password = settings.getString("pass", null);
                    emailEditText.setText(email);
                    passwordEditText.setText(password);
                }
            } else if(isLoginState.equals("true")) {
                email = settings.getString("email", null);
                password = settings.getString("pass", null);
                emailEditText.setText(email);
                passwordEditText.setText(password);
                logout(email,password);
                int themeResId = AlertDialog.resolveDialogTheme(this, 0);
                AlertController.AlertParams logoutParams = new AlertController.AlertParams(new ContextThemeWrapper(this,
                        AlertDialog.resolveDialogTheme(this, themeResId)));
                logoutParams.mTitle = "Alert!";
                logoutParams.mMessage = "Last time app not logged out properly. Please logout first to " +
                        "avoid double alert. \n\n" + "After logout re-open app...!";
                logoutParams.mCancelable = false;
                logoutParams.mPositiveButtonText = "Logout";
                logoutParams.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            logout(email,password);
                        } catch (ActivityNotFoundException anfe) {
                            logout(email,password);
                        }
                    }
                };
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        NotificationManager notificationManager = (NotificationManager)
                getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        supportTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url =
                        "https://m.youtube.com/channel/UCexamplechannel";
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });

        discordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url =
                        "https://discord.support.example";
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });

        whatsappTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url =
                        "whatsapp://send?phone=910000000000";
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://api.whatsapp.com/send?phone=910000000000")));
                }
            }
        });


        //On clicking Forgot to reset email or password account
        forgotTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url =
                        "https://portal.example/forgot.php";
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://portal.example/forgot.php")));
                }
            }
        });

        //On clicking Sign Up to signup for new account
        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url =
                        "https://portal.example/register.php";
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://portal.example/register.php")));
                }
            }
        });

        //On clicking login button
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                email = emailEditText.getText().toString();
                password = passwordEditText.getText().toString();
                emailEditText.setError(null);
                passwordEditText.setError(null);
                if (Patterns.EMAIL_ADDRESS.matcher(email).matches() && !email.isEmpty()) {
                    if (!password.isEmpty()) {
                        login();
                    }
                    else {
                        passwordEditText.requestFocus();
                        passwordEditText.setError(getResources().getString(R.string.please_enter_password));
                    }
                }
                else {
                    emailEditText.requestFocus();
                    emailEditText.setError(getResources().getString(R.string.please_enter_email));
                }
            }
        });
    }

    //Method that handles login
    public final void login() {
        //Build alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        progressDialog.show();
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);

        String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        //Build the login request
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        RequestParams params = new RequestParams();

        JsonObject jsonResultObject = (JsonObject) new Gson().toJsonTree(new HashSalt());
        jsonResultObject.addProperty("method_name", "user_login");
        jsonResultObject.addProperty("email", email);
        jsonResultObject.addProperty("password", password);
        jsonResultObject.addProperty("processid", androidId);

        String dataToEncode = HashSalt.encodeBase64(jsonResultObject.toString());
        params.put("data", dataToEncode);

        String url = ApiHelper.baseUrlFromJNI();

        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[]
                    headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"
                Log.d("Response", "Status " + statusCode);
                JSONArray search = null;
                String response = new String(responseBody);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // Getting JSON Array node
                    search = jsonObj.getJSONArray("ANDROID_DONATION_APP");
                    for (int i = 0; i < search.length(); i++) {
                        JSONObject c = search.getJSONObject(i);
                        String success = c.getString("success");
                        if (success.equals("1")) {
                            String userId = c.getString("user_id");
                            String username = c.getString("name");
                            String phonepe = c.getString("phonepe");
                            String checkstatus = c.getString("checkstatus");
                            String checkstatusv = c.getString("checkstatusv");
                            String checkstatustime = c.getString("checkstatustime");
                            String voice = c.getString("voice");
                            String business = c.getString("business");
                            String whatsapp = c.getString("whatsapp");
                            String appvr = c.getString("app_vr");
                            appvr = appvr.trim();
                            String appmsg = c.getString("app_msg");
                            appmsg = appmsg.trim();
                            String msgon = c.getString("msgon");
                            msgon = msgon.trim();
                            String token = c.getString("token");
                            token = token.trim();
                            sharedPrefsEditor.putString("isLogin", "true");
                            sharedPrefsEditor.putString("username", username);
                            sharedPrefsEditor.putString("userid", userId);
                            sharedPrefsEditor.putString("email", email);
                            sharedPrefsEditor.putString("pass", password);
                            sharedPrefsEditor.putString("isPhonepe", phonepe);
                            sharedPrefsEditor.putString("token", token);
                            sharedPrefsEditor.putString("checkstatus", checkstatus);
                            sharedPrefsEditor.putString("checkstatusv", checkstatusv);
                            sharedPrefsEditor.putString("checkstatustime", checkstatustime);
                            sharedPrefsEditor.putString("voice", voice);
                            sharedPrefsEditor.putString("isBusiness", business);
                            sharedPrefsEditor.putString("isWhatsapp", whatsapp);
                            sharedPrefsEditor.putString("msg", appmsg);
                            sharedPrefsEditor.putString("msgon", msgon);
                            String valid = c.getString("validity");
                            valid = valid.trim();
                            sharedPrefsEditor.putString("valid", valid);
                            sharedPrefsEditor.commit();

                            if(appvr.equals("3.0.8")) {
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class).setFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finishAffinity();
                                continue;
                            } else{
                                builder.P.mTitle = "App Update Available!";
                                builder.P.mMessage = "Latest version : "+appvr+"\n"+
                                        "\n"+"Update app now for better performance!"+"\n"+"\n";
                                builder.P.mCancelable = false;
                                builder.P.mPositiveButtonText = "Update Now";
                                builder.P.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String url =
                                                "https://portal.example/app";
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        try {
                                            startActivity(i);
                                        } catch (ActivityNotFoundException e) {
                                            startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("https://portal.example/app")));
                                        }
                                        finishAffinity();
                                    }
                                };
                                builder.P.mNeutralButtonText = "Update Later";
                                builder.P.mNeutralButtonListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(LoginActivity.this, MainActivity.class).setFlags(
                                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finishAffinity();
                                    }
                                };
                            }
                        } else if (success.equals("2")){
                            builder.P.mTitle = "Setup streamlab account!";
                            String message = c.getString("msg");
                            builder.P.mMessage = message;
                            builder.P.mCancelable = false;
                            builder.P.mPositiveButtonText = "Setup Now";
                            builder.P.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String url =
                                            "https://portal.example/streamlab.php";
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    try {
                                        startActivity(i);
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("https://portal.example/streamlab.php")));
                                    }
                                }
                            };
                            builder.P.mNeutralButtonText = "Close";
                            builder.P.mNeutralButtonListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            };

                        } else if (success.equals("4")){
                            builder.P.mTitle = "Authorize streamlab acccount!";
                            String message = c.getString("msg");
                            builder.P.mMessage = message;
                            builder.P.mCancelable = false;
                            builder.P.mPositiveButtonText = "Authorize Now";
                            builder.P.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String url =
                                            "https://portal.example/streamlab.php";
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    try {
                                        startActivity(i);
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("https://portal.example/streamlab.php")));
                                    }
                                }
                            };
                            builder.P.mNeutralButtonText = "Close";
                            builder.P.mNeutralButtonListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            };

                        } else if (success.equals("5")){
                            builder.P.mTitle = "Verify your acccount!";
                            String message = c.getString("msg");
                            builder.P.mMessage = message;
                            builder.P.mCancelable = false;
                            builder.P.mPositiveButtonText = "Verify Now";
                            builder.P.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String url =
                                            "https://portal.example/login.php";
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    try {
                                        startActivity(i);
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("https://portal.example/login.php")));
                                    }
                                }
                            };
                            builder.P.mNeutralButtonText = "Close";
                            builder.P.mNeutralButtonListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            };

                        } else if (success.equals("3")) {
                            builder.P.mTitle = "Recharge your account!";
                            String message = c.getString("msg");
                            builder.P.mMessage = message;
                            builder.P.mCancelable = false;
                            builder.P.mPositiveButtonText = "Recharge Now";
                            builder.P.mPositiveButtonListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String url =
                                            "https://portal.example/recharge.php";
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    try {
                                        startActivity(i);
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("https://portal.example/recharge.php")));
                                    }
                                }
                            };
                            builder.P.mNeutralButtonText = "Close";
                            builder.P.mNeutralButtonListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            };

                        } else if (success.equals("")) {
                            String message = "Invalid Request";
                            showMessage(message);
                            continue;
                        } else if (success.equals("-1")) {
                            String message = "Invalid Request";
                            showMessage(message);
                            continue;
                        }

                        else {
                            String message = c.getString("msg");
                            showMessage(message);
                            continue;
                        }
                        builder.show();
                    }
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    String message = "Something went wrong with response";
                    showMessage(message);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    String message = "Something went wrong";
                    showMessage(message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[]
                    headers, byte[] responseBody, Throwable error) {
                // called when the request fails
                progressDialog.dismiss();
                String message = "Connecting Failed, Please try again";
                showMessage(message);
            }
        });

    }

    //Method that handles logout
    public final void logout(String mail, String pass) {
        progressDialog.show();
        progressDialog.setMessage("Logging out existing session. Please reopen app");
        progressDialog.setCancelable(false);

        NotificationManagerCompat notificationManager = new NotificationManagerCompat(this);
        //Log Out Successful
        Toast.makeText(getBaseContext(), "Successfully logged out. Reopen app now",
                Toast.LENGTH_LONG).show();
        SharedPreferences settings = getSharedPreferences("Login", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear().apply();
        //Editing Shared Preference isLoginState
        editor.putString("isLogin", "false");
        editor.putString("isrLogin", "true");
        editor.putString("email", mail);
        editor.putString("pass", pass);
        editor.commit();
        notificationManager.mNotificationManager.cancelAll();
        //Exit from the app
        try {
            new Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            android.os.Process.killProcess(android.os.Process.myPid());
                            progressDialog.dismiss();
                        }
                    }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
            String message = "Something wrong. Please close app and re-open";
            showMessage(message);
        }
    }

    //Method that shows a message dialog
    public void showMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
        builder.P.mMessage = message;
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {}
        });
        builder.create().show();
    }
}
