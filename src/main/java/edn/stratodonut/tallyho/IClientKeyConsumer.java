/*
 * Takes the function-key mask of KeypressHandler, key 1 in bit 0 up to key 4 in bit 3.
 */
package edn.stratodonut.tallyho;

public interface IClientKeyConsumer {
    void onKeyPressed(byte mask);
}
