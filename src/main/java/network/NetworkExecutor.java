/*
 * Sends a request through the given connection and returns its response, possibly throwing
 * IOException.
 */
package network;

import com.instabug.library.networkv2.RequestResponse;
import requests.RequestData;

import java.io.IOException;
import java.net.HttpURLConnection;

public interface NetworkExecutor {
    RequestResponse execute(HttpURLConnection httpURLConnection, RequestData requestData) throws IOException;
}
