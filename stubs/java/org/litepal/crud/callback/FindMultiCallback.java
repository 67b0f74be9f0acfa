// Stand-in for LitePal 3.x (not served by Maven): the members this app calls.
package org.litepal.crud.callback;

import java.util.List;

/** Gets the rows of an asynchronous find. */
public interface FindMultiCallback<T> {
    void onFinish(List<T> list);
}
