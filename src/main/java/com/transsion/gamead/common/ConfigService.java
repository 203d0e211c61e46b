/*
 * Retrofit interface: syncConfig returns a Call that the caller must execute or enqueue, and
 * nothing is posted until then.
 */
package com.transsion.gamead.common;

import com.transsion.gamecore.bean.EncryptResponseFormat;
import com.transsion.gamecore.bean.RequestFormat;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The remote ad config.
 */
public interface ConfigService {

    @POST("/game/ad-config")
    Call<EncryptResponseFormat> syncConfig(@Body RequestFormat requestFormat);
}
