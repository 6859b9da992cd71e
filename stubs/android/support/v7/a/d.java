// Stand-in for the support library's activity base class that both screens extend. They call only
// android.app.Activity members on it, so it is that and nothing more.
package android.support.v7.a;

public class d extends android.app.Activity {
}
