/*
 * Callback with two outcomes: onSuccess carries a result of type T, while onFailure carries no
 * details.
 */
package callback;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailure();
}
