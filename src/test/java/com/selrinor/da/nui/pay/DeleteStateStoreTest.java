/*
 * Checks that DeleteStateStore returns null before anything is saved, and afterwards returns the
 * saved package names in the order they were saved.
 */
package com.selrinor.da.nui.pay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeleteStateStoreTest {

    @Test
    public void keepsDeletedPackagesInSaveOrder() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(DeleteStateStore.getDeletedPkgs(context));
        DeleteStateStore.saveDeletedPkg("com.a", context);
        DeleteStateStore.saveDeletedPkg("com.b", context);
        assertArrayEquals(new String[]{"com.a", "com.b"}, DeleteStateStore.getDeletedPkgs(context));
    }
}
