/*
 * Stores and reads SharedPreferences values, choosing the storage form from the runtime type of
 * the value, or of the default when reading. Long, String, Int, Boolean and Float use the matching
 * typed entries; a List is spread over several string entries; anything else is Java-serialized
 * into a URL-encoded string. Writes and reads for one key must use the same kind of value, because
 * the typed getters throw ClassCastException on a mismatch.
 */
package com.bravavik.android.mystery

import android.content.Context
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.charset.Charset

fun getSharedPreferences(context: Context, name:String = context.packageName, mode:Int = Context.MODE_PRIVATE) = context.getSharedPreferences(name,mode)
fun <T>putPreference(context: Context,key:String,value:T,name:String = context.packageName){
    val pref = getSharedPreferences(context,name,Context.MODE_PRIVATE)
    val editer = pref.edit()
    when(value){
        is Long ->{
            editer.putLong(key,value)
        }
        is String ->{
            editer.putString(key,value)
        }
        is Int ->{
            editer.putInt(key,value)
        }
        is Boolean ->{
            editer.putBoolean(key,value)
        }
        is Float -> {
            editer.putFloat(key,value)
        }
        is List<*> -> {
            // key+"size" holds the count and key+index each element, e.g. key "tags" with
            // ["a","b"] writes tagssize=2, tags0="a", tags1="b"; non-String elements fail the
            // cast.
            editer.putInt(key + "size",value.size)
            val size = value.size
            if(size>0){
                for (j in 0 until size){
                    editer.putString(key+j,value[j] as String?)
                }
            }
        }
        else ->{
            editer.putString(key, encodeObject(value))
        }
    }
    // apply updates memory at once and writes to disk asynchronously.
    editer.apply()
}
fun <T>getPreference(context: Context,key:String,value:T,name:String = context.packageName):T{
    val pref = getSharedPreferences(context,name,Context.MODE_PRIVATE)
    val result:Any?;
    when(value){
        is Long ->{
            result = pref.getLong(key,value)
        }
        is String ->{
            result = pref.getString(key,value)
        }
        is Int ->{
            result = pref.getInt(key,value)
        }
        is Boolean ->{
            result = pref.getBoolean(key,value)
        }
        is Float -> {
            result = pref.getFloat(key,value)
        }
        is List<*> -> {
            val temp = ArrayList<String?>()
            val size = pref.getInt(key + "size",0)
            if(size>0){
                for (j in 0 until size){
                    temp.add(pref.getString(key+j,""))
                }
            }
            result = temp
        }
        else ->{
            // The default is encoded as the fallback, so a missing key decodes to a fresh copy of
            // the default.
            result = decodeObject<T>(pref.getString(key, encodeObject(value)))
        }
    }
    return result as T
}
fun <T> decodeObject(string: String?):T{
    val serialized:String = URLDecoder.decode(string,"UTF-8")

    // ISO-8859-1 maps each char 0–255 back to exactly one byte, undoing the byte-to-char step in
    // encodeObject.
    val chartset:Charset = Charset.forName("ISO-8859-1")
    val bais  = ByteArrayInputStream(serialized.toByteArray(chartset))

    val ois:ObjectInputStream = ObjectInputStream(bais)
    val value:T = ois.readObject() as T
    ois.close()
    bais.close()

    return value
}
fun <T> encodeObject(value:T):String{
    val baos:ByteArrayOutputStream = ByteArrayOutputStream()
    val oos = ObjectOutputStream(baos)
    oos.writeObject(value)

    // Each byte becomes one ISO-8859-1 char, then URL encoding makes the text plain ASCII for
    // storage as a preference string.
    val serialized:String = baos.toString("ISO-8859-1")
    val result:String = URLEncoder.encode(serialized,"UTF-8")

    oos.close()
    baos.close()
    return result
}
