package com.transsion.gamecore.api;

import com.transsion.gamecore.bean.EncryptResponseFormat;
import com.transsion.gamecore.bean.RequestFormat;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 签名上报接口
 */
public interface SignUploadApi {
    /**
     * 签名上报
     */
    @POST("/game/sign-upload")
    Call<EncryptResponseFormat> uploadSign(@Body RequestFormat requestFormat);
}
