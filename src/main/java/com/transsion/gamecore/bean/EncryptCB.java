/*
 * Handles Retrofit responses whose EncryptResponseFormat body carries data as a string, and turns
 * that string into an object of the subclass's type argument T. On HTTP success it maps status
 * "success" to CODE_SUCCESS and parses any non-blank data through DataParse.responseParse, using
 * the generic type read from the subclass. It then calls successful and logs the result. On HTTP
 * error the error body text goes to unsuccessful. Transport failures go through failure, which by
 * default also reports to unsuccessful with code -1, and end runs last on every path.
 */
package com.transsion.gamecore.bean;

import com.transsion.gamecore.util.DataParse;
import com.transsion.gamecore.util.GameSDKUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.ResponseBody;

public abstract class EncryptCB<T> implements Callback<EncryptResponseFormat> {

  public static final int STATE_SUCCESSFUL = 1;
  public static final int STATE_UNSUCCESSFUL = 2;
  public static final int STATE_FAILURE = 3;

  public static final int CODE_SUCCESS = 1000;

  @Override
  public final void onFailure(Call<EncryptResponseFormat> call, Throwable t) {
    failure(call, t);
    end(STATE_FAILURE, false);
  }

  @Override
  public final void onResponse(Call<EncryptResponseFormat> call, Response<EncryptResponseFormat> response) {
    boolean success = false;
    boolean isSuccess = response.isSuccessful();
    int code = response.code();
    T bean = null;
    if (isSuccess) {
      EncryptResponseFormat format = response.body();
      // Stays 0 unless the body says "success", so successful receives either 1000 or 0 as its
      // code.
      int status = 0;
      if (format != null && format.status.equals("success")) {
        status = CODE_SUCCESS;
      }
      // Parsing does not depend on the status, so bean can be non-null while success is false.
      if (format != null && format.data != null && format.data.trim().length() > 0) {
        // Parse the data into the type argument T given by the subclass
        ParameterizedType parameterizedType = ((ParameterizedType) getClass().getGenericSuperclass());
        // Requires the runtime class to extend EncryptCB directly with a concrete type argument,
        // e.g. an anonymous new EncryptCB<UserInfo>(){}; otherwise the generic superclass is not
        // this parameterization and the cast or index lookup does not yield T.
        Type type = Objects.requireNonNull(parameterizedType).getActualTypeArguments()[0];
        bean = (T) DataParse.responseParse(type, format.data, call.request().url().toString());
      }
      success = CODE_SUCCESS == status;

      if (!success && format != null) {
        GameSDKUtils.LOG.i("Network error, url:" + call.request().url() + " status:" + format.status + " msg:" + format.data);
      }

      successful(success, status, bean);
      GameSDKUtils.LOG.n("Response success: result = " + (bean == null ? "null" : bean.toString()));
    } else {
      ResponseBody errorBody = response.errorBody();
      String msg = response.message();
      String body = null;
      if (errorBody != null) {
        try {
          body = errorBody.string();
          bean = (T) body;
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      GameSDKUtils.LOG.n("Response error: message = " + msg + " body = " + body);
      unsuccessful(code, msg, body);
    }
    int state = isSuccess ? STATE_SUCCESSFUL : STATE_UNSUCCESSFUL;
    end(state, success);
  }

  public void failure(Call<EncryptResponseFormat> call, Throwable t) {
    GameSDKUtils.LOG.i("Request failed: " + call.request().url() + " " + t.getMessage());
    // The default reuses unsuccessful with code -1 and the exception message as both msg and data;
    // an override of failure that does not call super skips this.
    unsuccessful(-1, t.getMessage(), t.getMessage());
  }

  public void unsuccessful(int code, String msg, String data) {

  }

  public abstract void successful(boolean success, int code, T data);

  public void end(int state, boolean success) {

  }
}
