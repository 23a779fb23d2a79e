// Stand-in for a components library's graph key: a provided class, in its single or its set form.
package m8;

public record i_2(Class type, boolean set) {
}
