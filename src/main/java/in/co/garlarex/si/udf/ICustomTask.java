/*
 * Contract for pluggable tasks that turn a message and parameter into result values.
 */
package in.co.garlarex.si.udf;

import java.io.IOException;
import java.util.List;

public interface ICustomTask {
	List<Object> process(String message, String param) throws IOException; 
}
