/*
 * Records a time and a clone of each listed object. setTo later overwrites those clones in place
 * through their own setTo, so the list must not outgrow the one first captured.
 */
package norbevo;

import java.util.List;

public class Snapshot {
    double time;
    final CollidingObject[] bs; // heavyweight!!!!!!

    public Snapshot(double time, List<CollidingObject> bs) {
        this.time = time;
        this.bs = new CollidingObject[bs.size()];
        for (int i = 0; i < bs.size(); i++) {
            try {
                this.bs[i] = bs.get(i).clone();
            } catch (CloneNotSupportedException ex) {
                throw new Error(ex);
            }
        }
    }

    public void setTo(double time, List<CollidingObject> bs) {
        this.time = time;
        for (int i = 0; i < bs.size(); i++) {
            this.bs[i].setTo(bs.get(i));
        }
    }
}
