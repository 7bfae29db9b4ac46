/*
 * Runs TestSerialize's main, which writes an InterViewState to test.out in the working directory.
 * The test then reads that object back and checks that mode, zoom, spring and rotate all return as
 * 1.
 */
package main;

import static org.junit.Assert.assertEquals;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

import org.junit.Test;

public class TestSerializeTest {

    @Test
    public void theStateItWritesReadsBackWhole() throws Exception {
        TestSerialize.main(new String[0]);
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream("test.out"))) {
            InterViewState s = (InterViewState) in.readObject();
            assertEquals(1, s.mode);
            assertEquals(1, s.zoom);
            assertEquals(1d, s.spring, 0);
            assertEquals(1, s.rotate);
        }
    }
}
