package netutils.httpclient.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Name/value parameters of a request, kept in the order they were added. They go into the query
 * string of a GET, DELETE or HEAD and into the form body of a POST.
 */
public class ParameterList {

    private final List<StringParameter> params = new ArrayList<StringParameter>();

    public void add(StringParameter param) {
        params.add(param);
    }

    public Collection<StringParameter> getHeaderParams() {
        return params;
    }

    /** Gives the parameters as name=value pairs joined by '&', both sides URL-encoded in UTF-8. */
    public String urlEncode() {
        StringBuilder sb = new StringBuilder();
        try {
            for (StringParameter param : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(param.name, "UTF-8")).append('=');
                if (param.value != null) {
                    sb.append(URLEncoder.encode(param.value, "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    public static class StringParameter {
        public final String name;
        public final String value;

        public StringParameter(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public String toString() {
            return name + "=" + value;
        }
    }
}
