package f.u.b;

import androidx.annotation.NonNull;

import com.mivivel.base.Message;

/** A view that takes Messages; showLoading/hideLoading default to h_2. */
public interface i_2 {
    void handleMessage(@NonNull Message message);

    default void showLoading() {
        h_2.b(this);
    }

    default void hideLoading() {
        h_2.a(this);
    }
}
