// Stand-in for the contrarywind wheelview 4.x adapter (com.contrarywind.adapter.WheelAdapter, kept
// under the package name d.c.a that the code calls): the items a WheelView shows.
package d.c.a;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
