package com.transsion.gamecore.api;

import com.transsion.gamecore.bean.EncryptResponseFormat;
import com.transsion.gamecore.bean.RequestFormat;

import j.a0.o;
import j.d_2;

/**
 * 签名上报接口
 */
public interface SignUploadApi {
    /**
     * 签名上报
     */
    @o("/game/sign-upload")
    d_2<EncryptResponseFormat> uploadSign(@j.a0.a_2 RequestFormat requestFormat);
}
