/*
 * Stand-in for the Xprinter/posprinter SDK's net.posprinter.service.PosprinterService (vendor jar,
 * not served): the bound service whose binder (printer.sdk.api.PrinterBinder) connects a classic
 * Bluetooth receipt printer and sends it bytes. The printer can't be had here: see PrinterBinder.
 */
package net.posprinter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import printer.sdk.api.PrinterBinder;

public class PosprinterService extends Service {
    private final PrinterBinder binder = new PrinterBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
