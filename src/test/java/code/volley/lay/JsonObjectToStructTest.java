/*
 * Tests the reply decode. It parses a reply string as JSON, finds the class JsonObjectToStruct
 * maps to the command number, and hands both to exchange. The three cases are one bean, a list of
 * beans, and a failing code, whose message is looked up separately.
 */
package code.volley.lay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.hd.net.response.RspFansGroup;
import com.hd.net.response.RspUserLogin;

import java.util.List;

import milayihe.framework.core.MResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply decode every job rests on, as VolleyRequest runs it. */
@RunWith(RobolectricTestRunner.class)
public class JsonObjectToStructTest {

    private static MResponse decode(int command, String reply) throws Exception {
        // org.json's parser accepts the unquoted keys and single-quoted strings the replies below
        // use.
        return JsonObjectToStruct.exchange(new JSONObject(reply), JsonObjectToStruct.getClassByIndentify(command));
    }

    @Test
    public void beanCommandDecodesIntoItsBean() throws Exception {
        MResponse r = decode(800014, "{command:800014,status:true,code:0,object:{userId:'u1',nickName:'Ann',userIdentity:1}}");
        RspUserLogin user = (RspUserLogin) r.result;
        assertEquals("u1", user.getUserId());
        assertEquals("Ann", user.getNickName());
        // The MResponse keeps the command number in indentify.
        assertEquals(800014, r.indentify);
    }

    @Test
    public void listCommandDecodesIntoAListOfItsBean() throws Exception {
        // An array under object comes back as a List of the command's bean, in the reply's order.
        MResponse r = decode(800018, "{command:800018,status:true,code:0,object:[{categoryId:'c1'},{categoryId:'c2'}]}");
        List<?> groups = (List<?>) r.result;
        assertEquals(2, groups.size());
        assertEquals("c2", ((RspFansGroup) groups.get(1)).getCategoryId());
    }

    @Test
    public void failingCodeReadsItsMessage() throws Exception {
        // With status false and a null object, result stays null. The code 4007 is passed as a
        // string to getErrorMsg for its message.
        MResponse r = decode(209001, "{command:209001,status:false,code:4007,object:null}");
        assertFalse(r.status);
        assertNull(r.result);
        assertEquals("该手机号已注册,请直接登录", JsonObjectToStruct.getErrorMsg(r.code + ""));
    }
}
