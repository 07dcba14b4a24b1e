/*
 * Binds ScanQrCodeActivity's views. The constructor looks up the toolbar and the scanner view by
 * id in source and assigns them to the activity's fields. unbind clears those fields and drops the
 * target.
 */
package com.quanoto.rpm.studyphoneusagetracker.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.quanoto.rpm.studyphoneusagetracker.R;

public class ScanQrCodeActivity_ViewBinding implements Unbinder {
    private ScanQrCodeActivity target;

    public ScanQrCodeActivity_ViewBinding(
        ScanQrCodeActivity target,
        View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type. The
        // quoted field name is used in that error.
        target.toolbar = Utils.findRequiredViewAsType(
            source,
            R.id.toolbar,
            "field 'toolbar'",
            Toolbar.class);
        target.barcodeScannerView = Utils.findRequiredViewAsType(
            source,
            R.id.zxing_barcode_scanner,
            "field 'barcodeScannerView'",
            DecoratedBarcodeView.class);
    }

    @Override
    public void unbind() {
        ScanQrCodeActivity target = this.target;
        // target is set to null before the fields are cleared, so a second call to unbind ends up
        // here and throws.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.barcodeScannerView = null;
    }
}
