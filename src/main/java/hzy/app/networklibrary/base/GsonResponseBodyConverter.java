/*
 * Turns an HTTP response body into the caller's type T for Retrofit. It reads the whole body as
 * text and pulls out a status code and a message. It then either hands the full JSON to Gson or
 * returns a BaseResponse that carries only that code and message. The body is closed in a finally
 * block, so it is closed whether parsing succeeds or fails.
 */
package hzy.app.networklibrary.base;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private Type mType;

    GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.mType = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String status = "error";
        int code = -1;
        try {
            String json = value.string();
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("status")) {
                code = jsonObject.getInt("status");
            }
            // A "code" key overrides a "status" key when both are present. For example, status 500
            // with code 0 gives code 0, so the body is parsed as a success.
            if (jsonObject.has("code")) {
                code = jsonObject.getInt("code");
            }
            if (jsonObject.has("msg")) {
                status = jsonObject.getString("msg");
            }
            // Only 200 and 0 count as success. Any other code, including the default -1, skips
            // Gson and returns a BaseResponse in place of T.
            if (code == 200 || code == 0) {
                return gson.fromJson(json, mType);
            } else {
                BaseResponse baseResponse = new BaseResponse<>();
                baseResponse.setStatus(code);
                baseResponse.setMsg(status);
                return (T) baseResponse;
            }
        } catch (Exception e) {
            // Unparseable JSON, a non-integer code or a Gson failure ends here. The result uses
            // whatever was read so far, or -1 and "error" if nothing was read.
            e.printStackTrace();
            BaseResponse baseResponse = new BaseResponse<>();
            baseResponse.setStatus(code);
            baseResponse.setMsg(status);
            return (T) baseResponse;
        } finally {
            value.close();
        }
    }
}
