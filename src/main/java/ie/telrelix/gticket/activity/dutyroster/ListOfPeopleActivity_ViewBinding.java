/*
 * Connects ListOfPeopleActivity's addNewButton field to the view with id buttonAddNewPerson and
 * clears it again on unbind. The one-argument constructor searches from the activity's window
 * decor view. unbind can run once: it drops the target, and a second call throws
 * IllegalStateException.
 */
package ie.telrelix.gticket.activity.dutyroster;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ie.telrelix.gticket.R;

public class ListOfPeopleActivity_ViewBinding implements Unbinder {
  private ListOfPeopleActivity target;

  @UiThread
  public ListOfPeopleActivity_ViewBinding(ListOfPeopleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListOfPeopleActivity_ViewBinding(ListOfPeopleActivity target, View source) {
    this.target = target;

    // Fails with the field name in the message if the view is missing or is not a Button.
    target.addNewButton = Utils.findRequiredViewAsType(source, R.id.buttonAddNewPerson, "field 'addNewButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListOfPeopleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field so that a repeated unbind fails at the check above.
    this.target = null;

    target.addNewButton = null;
  }
}
