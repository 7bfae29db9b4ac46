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

/**
 * Writes an InterViewState built from default members to test.out in the working directory,
 * overwriting it, then reads it back. Any field that cannot be serialized makes main throw.
 */
public class TestSerialize {
    
    public static void main(String[] args) throws Exception {
        FileOutputStream fos = new FileOutputStream("test.out");
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        
        InterViewState s = new InterViewState(new Graph(), new Constraints(), new State(), new LegendData(), 1, new Point(), 1, 1.0, 1, 1);
        oos.writeObject(s);
        
        oos.close();
        fos.close();
        
        FileInputStream fis = new FileInputStream("test.out");
        ObjectInputStream ois = new ObjectInputStream(fis);
        s = (InterViewState) ois.readObject();
        
        ois.close();
        fis.close();
    }
    
}
