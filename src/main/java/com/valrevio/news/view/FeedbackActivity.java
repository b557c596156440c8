/*
 * Screen that collects free-text feedback and submits it. onCreate sets the layout and installs
 * the toolbar with an up button. The submit listener reads the text field: non-empty text is sent
 * to the API in the background, and a thank-you dialog appears at once, whose positive button
 * closes the screen. Empty text shows an error snackbar instead. Closing through finish, from the
 * dialog or the up button, also applies the back transition.
 */
package com.valrevio.news.view;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.androidlive.news.hindi.R;
import com.valrevio.news.ResourceIds;
import com.valrevio.news.helpers.AppUtils;
import com.valrevio.news.helpers.DialogCallback;
import com.valrevio.news.helpers.DialogHelper;
import com.valrevio.news.service.ApiClient;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FeedbackActivity extends AppCompatActivity {
    private HashMap viewCache;

    
    /**
     * Memoizes findViewById by id. A null result is stored as well, but since get then returns
     * null again, that id is looked up anew on every call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
    
    public void finish() {
        super.finish();
        AppUtils.Helpers.applyTransition(this, "back");
    }
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setSupportActionBar((Toolbar)findCachedViewById(ResourceIds.Id.toolbar));
        // The action bar comes from the toolbar set just above; enabling home-as-up makes its
        // arrow report android.R.id.home to onOptionsItemSelected.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        ((Button)findCachedViewById(ResourceIds.Id.submit)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                EditText feedbackInput = (EditText)FeedbackActivity.this.findCachedViewById(ResourceIds.Id.feedback);
                String message = feedbackInput.getText().toString();

                // The length check decides the branch, so text made only of spaces counts as
                // non-empty and is sent.
                if (message != null && message.length() != 0) {
                    // The app id is the package name without dots.
                    String APP_ID = "com.androidlive.news.hindi".replace(".", "");
                    // The request is enqueued asynchronously and both callbacks are empty, so its
                    // result is neither awaited nor reported. The dialog below appears whether or
                    // not sending succeeds.
                    ApiClient.INSTANCE.getApiService().sendFeedback(APP_ID, message).enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                        }
                    });
                    DialogHelper.INSTANCE.showDialog(FeedbackActivity.this, "", FeedbackActivity.this.getResources().getString(R.string.feedback_thanks)
                            , FeedbackActivity.this.getResources().getString(R.string.close)
                            , null, new DialogCallback() {
                        public void onNegativeClick() {
                        }

                        public void onPositiveClick() {
                            FeedbackActivity.this.finish();
                        }
                    });
                    // Returning here means the error snackbar below shows only for empty input.
                    return;
                }

                String msg = FeedbackActivity.this.getResources().getString(R.string.feedback_error);
                AppUtils.Helpers.showSnackbar(FeedbackActivity.this, msg);
            }
        });
    }
    
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
                return super.onOptionsItemSelected(item);
            // The up arrow closes the screen through finish, so it gets the same back transition.
            case android.R.id.home:
                finish();
                return true;
        }
    }
}
