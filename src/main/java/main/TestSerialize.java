/*
 * Round-trips an InterViewState built from freshly constructed default objects through Java
 * serialization. It writes the state to test.out in the working directory and then reads it back.
 * A non-serializable field makes writeObject throw, and main passes the exception on. The object
 * read back is not inspected further.
 */
package main;

import java.awt.Point;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import jungle.graph.Graph;
import jungle.optimiser.Constraints;

import shark.touchgraph.graphlayout.LegendData;
import shark.touchgraph.graphlayout.State;

public class TestSerialize {
    public static void main(String args[]) throws Exception
    {
        FileOutputStream fos = new FileOutputStream("test.out");
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        InterViewState s =
            new InterViewState(new Graph(), new Constraints(), new State(),
                               new LegendData(), 1, new Point(), 1, 1d, 1);
        oos.writeObject(s);
        // Closing the object stream flushes its buffered data to the file before the file is
        // reopened for reading.
        oos.close();
        fos.close();
        FileInputStream fis = new FileInputStream("test.out");
        ObjectInputStream ois = new ObjectInputStream(fis);
        // The cast fails with ClassCastException if the file holds a different type.
        s = (InterViewState)ois.readObject();
        ois.close();
        fis.close();
    }
}
