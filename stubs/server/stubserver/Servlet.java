package stubserver;

import com.google.gson.JsonObject;

/**
 * One servlet of the replacement back-end: computes the JSON reply from the request and the records.
 */
public interface Servlet {
    JsonObject handle(Call call) throws Exception;
}
