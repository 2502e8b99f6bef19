/*
 * Two tap callbacks, each given the tapped position.
 */
package rentario.buscomputers.com.minipani.interfaces;

public interface OnTapListener2 {
    void onTapName(int pos);
    void onTapView(int pos);
}
