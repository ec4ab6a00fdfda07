/*
 * Returns a one-element list holding the number of non-overlapping matches of param in message.
 */
package in.co.garlarex.si.udf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Counts the non-overlapping occurrences of param in message.
 */
public class Counter implements ICustomTask {
	@Override
	public List<Object> process(String message, String param) throws IOException {
		List<Object> result = new ArrayList<Object>();
		// countMatches gives 0 when either string is null or empty.
		result.add(StringUtils.countMatches(message, param));
		return result;
	}
}
