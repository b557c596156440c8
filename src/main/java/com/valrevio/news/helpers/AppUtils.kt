/*
 * Stateless helpers live in the companion object Helpers, so activities call them without an
 * instance. They cover screen sizing, a white-text snackbar, a connectivity check, building share
 * text and picking activity transition animations. getShareTextForUrl builds on getShareText, and
 * neither function keeps any state.
 */
package com.valrevio.news.helpers

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.Uri
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.androidlive.news.hindi.R
import com.crashlytics.android.Crashlytics

class AppUtils {

    companion object Helpers {

        /**
         * Gives 90% of the default display's width in pixels, truncated by toInt; for example, a
         * 1080 px width gives 972.
         */
        fun getScreenWidth(context: Activity): Int {
            val display = context.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            return (size.x * 0.9).toInt()
        }

        fun showSnackbar(activity: AppCompatActivity, message: String){
            val spannableString = SpannableStringBuilder().append(message)
            val color = ForegroundColorSpan(Color.WHITE)
            // The span runs from 0 to the message length, so the whole text is white whatever the
            // snackbar theme is.
            spannableString.setSpan(color, 0,message.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Anchoring to android.R.id.content lets this work in any activity layout. With a null
            // listener the support Snackbar does not show the action button.
            val snackbar = Snackbar.make(activity.findViewById(android.R.id.content), spannableString,Snackbar.LENGTH_LONG).setAction("Action", null)
            snackbar.show()
        }

        /**
         * A null activity makes every safe call yield null, so the result is false. It is true
         * only when an active network exists and reports itself connected.
         */
        fun isNetworkAvailable(activity: AppCompatActivity?): Boolean {
            val connectivityManager = activity?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val activeNetworkInfo = connectivityManager?.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        }

        /**
         * Uses the same 90% rule as getScreenWidth, applied to height; for example, 1920 px gives
         * 1728.
         */
        fun getScreenHeight(context: Activity): Int {
            val display = context.windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            return (size.y * 0.9).toInt()
        }

        fun getShareText(activity: AppCompatActivity):String {
            var appShareUrl = "https://play.google.com/store/apps/details?id=" + activity.packageName
            // The text is the app name between asterisks, the share message on the next line, then
            // the store page address built from this package name.
            val shareBody = "*** " + activity.getString(R.string.app_name) +" ***" + "\n" + activity.getString(R.string.app_share_message) + "\n" + appShareUrl
            return shareBody
        }

        fun getShareTextForUrl(activity: AppCompatActivity,url: String): String {

            var linkUrl = url

            try {
                // Only links that contain "googleweblight" are unwrapped to their lite_url query
                // parameter. Other links pass through unchanged. A parse failure is reported to
                // Crashlytics and keeps the original link.
                if (linkUrl.contains("googleweblight")) {
                    val uri = Uri.parse(linkUrl)
                    linkUrl = uri.getQueryParameter("lite_url")
                }
            } catch (e: Exception) {
                Crashlytics.logException(e)
            }

            // The result is the link, a blank line, then the app's own share text.
            val shareBody = linkUrl + "\n\n" + getShareText(activity)
            return shareBody
        }

        /**
         * Names match case-insensitively, so "Next" works. An unknown name leaves the default
         * transition. "down" passes 0, which means no enter animation. Call it right after
         * startActivity or finish for it to take effect.
         */
        fun applyTransition(activity: AppCompatActivity,type: String){
            if(type.equals("next", true)){
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }else if(type.equals("back", true)){
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            } else if(type.equals("up", true)){
                activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            } else if(type.equals("down", true)){
                activity.overridePendingTransition(0, R.anim.push_down_out);
            } else if(type.equals("fadein", true)){
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            } else if(type.equals("zero", true)){
                activity.overridePendingTransition(R.anim.zero_duration, R.anim.zero_duration);
            }
        }
    }

}
