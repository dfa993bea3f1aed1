/*
 * Sends one form POST per call off the main thread and hands the server's JSON reply back on the
 * main thread. A subclass calls post with a path and key/value pairs. The task URL-encodes the
 * values, posts them to the api_base string resource plus the path, and parses the whole reply. It
 * then hides the loading indicator and calls exactly one of onNetworkConnectFailed, onSucceed or
 * onFailed.
 */
package com.calleto.app.common.base;

import android.os.AsyncTask;

import com.calleto.app.R;
import com.calleto.app.xianjinkuaihuan.MyApplication;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/** Posts forms to the API server; answers {"code":0,"msg":"","data":{}} on the main thread. */
public abstract class BasePresenter<V extends BaseView> {
  /**
   * post calls showLoading on this at once, so attach must come before the first post.
   */
  protected V mView;

  public void attach(V view) {
    mView = view;
  }

  protected abstract void onSucceed(JSONObject data);

  protected abstract void onFailed(String msg);

  /** form alternates keys and values. */
  protected void post(final String path, final String... form) {
    mView.showLoading();
    new AsyncTask<Void, Void, JSONObject>() {
      @Override
      protected JSONObject doInBackground(Void... params) {
        try {
          String body = "";
          for (int i = 0; i < form.length; i += 2) {
            // Keys go in raw and values URL-encoded, each pair ending in &:
            // ("phone","138","password","a b") gives "phone=138&password=a+b&".
            body += form[i] + "=" + URLEncoder.encode(form[i + 1], "UTF-8") + "&";
          }
          URL url = new URL(MyApplication.getContext().getString(R.string.api_base) + path);
          HttpURLConnection conn = (HttpURLConnection) url.openConnection();
          conn.setDoOutput(true);
          conn.getOutputStream().write(body.getBytes("UTF-8"));
          // The \\A delimiter makes Scanner return the whole response body as one token.
          return new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
          return null; // the server can't be reached
        }
      }

      @Override
      protected void onPostExecute(JSONObject answer) {
        mView.hideLoading();
        if (answer == null) {
          mView.onNetworkConnectFailed();
        } else if (answer.optInt("code") == 0) {
          onSucceed(answer.optJSONObject("data"));
        } else {
          onFailed(answer.optString("msg"));
        }
      }
    }.execute();
  }
}
