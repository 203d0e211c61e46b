/*
 * Adapts a Retrofit callback for responses wrapped in ResponseFormat into three overridable hooks
 * and a final end call. onResponse separates HTTP success from HTTP error. On success it reads the
 * body's status and hands out data only when the status is "success". On HTTP error it reads the
 * error body as text, and onFailure handles calls that got no response at all. Every path calls
 * end last with one of the state constants, so a subclass can run per-request cleanup there
 * exactly once.
 */
package com.transsion.gamecore.bean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

import okhttp3.ResponseBody;

public abstract class CB<T> implements Callback<ResponseFormat<T>> {

  public static final int STATE_SUCCESSFUL = 1;
  public static final int STATE_UNSUCCESSFUL = 2;
  public static final int STATE_FAILURE = 3;

  public static final int CODE_SUCCESS = 1000;
  public static final String STATUS_SUCCESS = "success";

  @Override
  public final void onFailure(Call<ResponseFormat<T>> call, Throwable t) {
    failure(call, t);
    end(STATE_FAILURE, false);
  }

  @Override
  public final void onResponse(Call<ResponseFormat<T>> call, Response<ResponseFormat<T>> response) {
    // Stays false unless the HTTP call succeeded and the body's status is exactly "success", so
    // end receives false on both error paths.
    boolean success = false;
    String status = null;
    boolean isSuccess = response.isSuccessful();
    int code = response.code();
    T bean = null;

    if (isSuccess) {
      ResponseFormat<T> responseFormat = response.body();
      if (responseFormat != null) {
        status = responseFormat.status;
        success = STATUS_SUCCESS.equals(status);
        if (success) {
          bean = responseFormat.data;
        }
      }
      // Called even when the body is null or its status differs, with success false and a null
      // bean; status is also null when there was no body.
      successful(success, status, bean);
    } else {
      ResponseBody body = response.errorBody();
      String msg = response.message();
      String data = null;
      if (body != null) {
        try {
          data = body.string();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      unsuccessful(code, msg, data);
    }
    int state = isSuccess ? STATE_SUCCESSFUL : STATE_UNSUCCESSFUL;
    end(state, success);
  }

  public void failure(Call<ResponseFormat<T>> call, Throwable t) {

  }

  public void unsuccessful(int code, String msg, String data) {

  }

  public abstract void successful(boolean success, String status, T data);

  public void end(int state, boolean success) {

  }
}
