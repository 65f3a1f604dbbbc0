/*
 * Callback interface with one method, onSuccess, which takes no arguments and returns nothing.
 */
package ir.cysalix.orbi;

public interface ISoundPoolLoaded {
    void onSuccess();
}
