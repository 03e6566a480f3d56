// Stand-in for the store's old in-app billing helper's IabResult (my.tracker.util.iab): a
// response code.
package my.tracker.util.iab;

public class IabResult {
    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
