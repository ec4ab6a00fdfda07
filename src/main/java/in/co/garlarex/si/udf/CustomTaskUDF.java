/*
 * Runs a pluggable text task from a Pig script. Field 0 of each tuple names an ICustomTask class
 * in this package, field 1 is the text and field 2 is an optional parameter. exec checks the tuple
 * with checkSanity, loads the class once by reflection, and returns one single-field tuple per
 * result value.
 */
package in.co.garlarex.si.udf;

import java.io.IOException;
import java.util.List;

import org.apache.pig.EvalFunc;
import org.apache.pig.backend.executionengine.ExecException;
import org.apache.pig.data.BagFactory;
import org.apache.pig.data.DataBag;
import org.apache.pig.data.Tuple;
import org.apache.pig.data.TupleFactory;

public class CustomTaskUDF extends EvalFunc<DataBag> {
	/**
	 * Set on the first valid call and reused afterwards, so a different class name in later tuples
	 * is ignored.
	 */
	private ICustomTask customTask;

	@Override
	public DataBag exec(Tuple input) throws IOException {
		final String defaultPackageName = "in.co.garlarex.si.udf.";
		BagFactory bagFactory = BagFactory.getInstance();
		DataBag outputBag = bagFactory.newDefaultBag();
		TupleFactory tupFact = TupleFactory.getInstance();
		Tuple outTuple = null;
		String emptyText = "";
		try {
			boolean validated = checkSanity(input);
			if (validated) {
				// The first field names the task class, resolved relative to this package
				String customTaskClassName = defaultPackageName+ String.valueOf(input.get(0)).trim();
				Object inputText = input.get(1);
				Object param = input.get(2);
				// Replaced by an empty string so that param.toString() below does not fail.
				if (param==null){
					param = emptyText;
				}
				if (customTask == null) {
					Class taskClass = Class.forName(customTaskClassName);
					customTask = (ICustomTask) taskClass.newInstance();
				}
				List<Object> resultList = customTask.process(inputText.toString(), param.toString());
				// A task returning three values produces a bag of three one-field tuples.
				for (Object val : resultList) {
					outTuple = tupFact.newTuple();
					outTuple.append(val);
					outputBag.add(outTuple);
				}
			}
		} catch (Exception e) {
			// Any failure, including an unknown class name, is only printed, and the bag built so
			// far is returned.
			System.out.println("Exception in UDF: " + e.getMessage());
			System.out.println("Input tuple: " + input);
			e.printStackTrace();
		}
		return outputBag;
	}

	private boolean checkSanity(Tuple input) throws ExecException {
		if (input == null || input.size() == 0) {
			String errorMessage = "Input Tuple is null or Custom Task UDF class name is empty.";
			System.out.println(errorMessage);
			return false;
		} else {
			// Rejects field 1 only when it is null or exactly ""; field 0 is not checked.
			if (input.get(1) == null || input.get(1).equals("")) {
				String errorMessage = "Input is null or empty.";
				System.out.println(errorMessage);
				return false;
			}
		}
		return true;
	}

	public static void main(String[] args) throws IOException {
		String sentVal = "Australia";
		String className = "Counter";
		String param ="A";
		// With these values exec resolves in.co.garlarex.si.udf.Counter and runs it on "Australia"
		// with "A".
		Tuple t = TupleFactory.getInstance().newTuple();
		t.append(className);
		t.append(sentVal);
		t.append(param);
		System.out.println("Sent Values to the UDF:" + sentVal);
		System.out.println("Class Name :" + className);
		CustomTaskUDF c = new CustomTaskUDF();
		DataBag db = c.exec(t);
		System.out.println(db.toString());
	}

}
