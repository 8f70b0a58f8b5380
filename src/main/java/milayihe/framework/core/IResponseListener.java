/*
 * Callback pair that receives a parsed server reply, either on success or on error.
 */
package milayihe.framework.core;

public interface IResponseListener {

    void onSuccess(MResponse mResponse);

    void onError(MResponse mResponse);
}
