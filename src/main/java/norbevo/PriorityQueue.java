/*
 * Keeps objects in a binary min-heap ordered by the time each reports from getFirstT. A hash map
 * from each object to its heap bucket lets a changed object be found and moved without a search.
 * Each bucket caches its time and its own heap index. Callers read the earliest object with first
 * and must call notifyChanged after altering that object's time.
 */
package norbevo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PriorityQueue<T extends TimedEvent> {

    static class PQBucket<T extends TimedEvent> {
        final T object;
        double time;
        int place;
        PQBucket(T object) {
            this.object = object;
            this.time = object.getFirstT();
        }
    }

    private HashMap<T, PQBucket<T>> o2b = new HashMap<T, PQBucket<T>>();
    private PQBucket<T>[] heap;

    public PriorityQueue(){ heap = new PQBucket[16]; }
    public PriorityQueue(int size){ heap = new PQBucket[size]; }

    public void add(T object) {
        assert !o2b.containsKey(object);
        final int used = o2b.size();
        // When the array is full, capacity doubles before the new bucket is placed at index used.
        if (used == heap.length){ heap = Arrays.copyOf(heap, 2*o2b.size());}
        PQBucket<T> buck = new PQBucket<T>(object);
        o2b.put(object, buck);
        bubble_up(used, buck);
    }

    public void notifyChanged(T object){
        PQBucket<T> buck = o2b.get(object);
        double oldt = buck.time;
        buck.time = object.getFirstT();
        // An earlier time can only break the order with the parent, and a later one only with the
        // children.
        if( oldt > buck.time ) bubble_up(buck.place, buck);
        else bubble_down(buck.place, buck);

    }

    /**
     * Moves a hole upward instead of swapping: parents with a larger time slide down into it, e.g.
     * from index 5 the parent is 2. An equal time stops the climb.
     */
    private void bubble_up(int i, PQBucket<T> buck) {
        while(i > 0) {
            int p = (i-1)/2;
            if(heap[p].time > buck.time) {
                heap[i]=heap[p];
                heap[i].place = i;
                i = p;
            } else
                break;
        }
        heap[i] = buck;
        buck.place = i;
    }

    private void bubble_down(int i, PQBucket<T> buck) {
        while(2*i+1 < o2b.size()){
            int least_child = 2*i+1;
            // The right child exists only when 2*i+2 is below the size.
            if(2*i+2 != o2b.size() && heap[2*i+2].time < heap[2*i+1].time)
                least_child = 2*i+2;

            if(buck.time > heap[least_child].time) {
                heap[i] = heap[least_child];
                heap[i].place = i;
                i = least_child;
            } else
                break;
        }
        heap[i] = buck;
        buck.place = i;
    }

    public void assertOK(){
        for(Map.Entry<T, PQBucket<T>> e : o2b.entrySet()){
            PQBucket<T> buck = e.getValue();
            assert e.getKey() == buck.object;
            assert heap[buck.place] == buck;
            assert buck.place < o2b.size() ;
            assert buck.time == buck.object.getFirstT();
        }
        for(int i = 0; i < o2b.size(); i++ ){
            assert heap[i].place == i;
            assert i==0 || heap[i].time >= heap[(i-1)/2].time : heap[i].time+" vs "+heap[(i-1)/2].time;
        }
    }

    /** Give out the object with the smallest time, caller is responsible
     * for calling notifyChanged right after (no double-checking) */
    public T first() {
        assert heap[0].time == heap[0].object.getFirstT():
            "you are lazy! notifyChanged me next time";
        return heap[0].object;
    }
}
