package com.valrevio.news.view.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.valrevio.news.model.AppVersion
import com.valrevio.news.service.ApiClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Asks update.php once for the latest app version; appVersion receives the answer (null when the
 * server gives none).
 */
class HomeActivityViewModel : ViewModel() {
    val appVersion = MutableLiveData<AppVersion>()

    init {
        ApiClient.INSTANCE.apiService.getUpdate("com.androidlive.news.hindi".replace(".", "")).enqueue(object : Callback<AppVersion> {
            override fun onResponse(call: Call<AppVersion>, response: Response<AppVersion>) {
                appVersion.postValue(response.body())
            }

            override fun onFailure(call: Call<AppVersion>, t: Throwable) {
            }
        })
    }
}
