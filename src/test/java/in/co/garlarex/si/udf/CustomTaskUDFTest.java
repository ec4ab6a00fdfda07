/*
 * Tests CustomTaskUDF in three ways: through an embedded local Pig script, through its main method
 * with standard output captured, and through direct exec calls. Each test checks the returned bag,
 * which holds either one single-field tuple with a count or nothing.
 */
package in.co.garlarex.si.udf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.pig.ExecType;
import org.apache.pig.PigServer;
import org.apache.pig.data.Tuple;
import org.apache.pig.data.TupleFactory;
import org.junit.Test;

public class CustomTaskUDFTest {
	private static Tuple tuple(Object... fields) {
		return TupleFactory.getInstance().newTuple(Arrays.asList(fields));
	}

	@Test
	public void pigScriptGetsOneBagPerRow() throws Exception {
		File input = File.createTempFile("rows", ".tsv");
		input.deleteOnExit();
		// Two tab-separated rows: "Mississippi" holds four "s", so the first row gives {(4)}; the
		// second row has empty text and is expected to give an empty bag.
		Files.write(input.toPath(), "Counter\tMississippi\ts\nCounter\t\tA\n".getBytes("UTF-8"));
		Properties props = new Properties();
		// Lets the script call CustomTaskUDF without its package prefix.
		props.setProperty("udf.import.list", "in.co.garlarex.si.udf.");
		PigServer pig = new PigServer(ExecType.LOCAL, props);
		pig.registerQuery("rows = LOAD '" + input.toURI() + "' AS (task:chararray, text:chararray, param:chararray);");
		pig.registerQuery("counts = FOREACH rows GENERATE CustomTaskUDF(task, text, param);");
		List<String> bags = new ArrayList<String>();
		for (Iterator<Tuple> it = pig.openIterator("counts"); it.hasNext();) {
			bags.add(it.next().get(0).toString());
		}
		pig.shutdown();
		assertEquals(Arrays.asList("{(4)}", "{}"), bags);
	}

	@Test
	public void demoPrintsCountersBag() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Autoflush puts main's output into printed; the finally restores the real stream even if
		// main throws.
		System.setOut(new PrintStream(printed, true));
		try {
			CustomTaskUDF.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().trim().endsWith("{(1)}"));
	}

	@Test
	public void nullParamCountsAsEmpty() throws Exception {
		// A null param gives a count of 0 instead of an empty bag.
		assertEquals("{(0)}", new CustomTaskUDF().exec(tuple("Counter", "Australia", null)).toString());
	}

	@Test
	public void invalidInputOrUnknownTaskGivesEmptyBag() throws Exception {
		assertEquals(0, new CustomTaskUDF().exec(null).size());
		// A two-field tuple, empty text and an unknown task name each give an empty bag, as a null
		// tuple does.
		assertEquals(0, new CustomTaskUDF().exec(tuple("Counter", "Australia")).size());
		assertEquals(0, new CustomTaskUDF().exec(tuple("Counter", "", "A")).size());
		assertEquals(0, new CustomTaskUDF().exec(tuple("NoSuchTask", "Australia", "A")).size());
	}
}
