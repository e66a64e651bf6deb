/*
 * Observer whose update does nothing with notifications; test prints a fixed word.
 */
package org.fenratia.immedia;

import java.util.Observable;
import java.util.Observer;

public class IMMedia implements Observer {

    public void test(){
        System.out.print("test");
    }
    @Override
    public void update(Observable o, Object arg) {

    }
}
