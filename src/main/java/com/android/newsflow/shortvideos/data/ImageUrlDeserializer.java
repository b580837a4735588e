/*
 * Reads a JSON value into a URL string whatever its form: a number or string is taken as is, and
 * an object yields its "url" value, else its "url0" value, else null.
 */
package com.android.newsflow.shortvideos.data;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

public class ImageUrlDeserializer implements ObjectDeserializer {
    @Override
    public String deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        JSONLexer lexer = parser.getLexer();
        String url;
        if(lexer.token() == JSONToken.LITERAL_INT) {
            // Numbers are kept as their digit text, e.g. 123 gives "123"; for both scalar forms
            // the lexer is moved on here, while parseObject consumes the object in the last
            // branch.
            url = lexer.numberString();
            lexer.nextToken(JSONToken.COMMA);
        } else if(lexer.token() == JSONToken.LITERAL_STRING) {
            url = lexer.stringVal();
            lexer.nextToken(JSONToken.COMMA);
        } else {
            // 解析 {"url":"http://example"} 或 {"url0":"http://example"}
            JSONObject object = parser.parseObject();
            if(object.containsKey("url")) {
                url = object.getString("url");
            } else if(object.containsKey("url0")) {
                url = object.getString("url0");
            } else {
                url = null;
            }
        }
        return url;
    }

    @Override
    public int getFastMatchToken() {
        return 0;
    }
}
