// Stand-in for the contrarywind wheelview 4.x listener (com.contrarywind.listener.OnItemSelectedListener,
// kept under the package name d.c.c that the code calls): told the index a WheelView settles on.
package d.c.c;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
