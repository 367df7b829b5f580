/*
 * Holds the app's fixed mystery content in memory and persists two user choices through
 * PreferencesHelper. Four private lists (puzzles, case files, short text lines and detective
 * profiles) are built once when the object is first touched, and the getters return those same
 * list instances typed as read-only List. The load and save pairs do not touch the in-memory
 * lists: each pair reads and writes one preference key. Each load must use the same key text as
 * its save, or the saved value is never found.
 */
package com.bravavik.android.mystery

import android.content.Context
import com.bravavik.android.model.CaseFile
import com.bravavik.android.model.Detective
import com.bravavik.android.model.Option
import com.bravavik.android.model.Puzzle

/**
 * A Kotlin object, so every caller shares the one set of lists and there is no per-screen copy.
 */
object MysteryData {

    /**
     * Returns the stored MutableList itself, not a copy, so every call gives the same instance in
     * the same order, with ids 0 to 5.
     */
    fun getDetectives(): List<Detective> = detectives
    /**
     * Gives the nine case files in declaration order; callers that look a case up by id must not
     * assume the id equals the index, since ids start at 1.
     */
    fun getCases(): List<CaseFile> = cases
    /**
     * Returns the built-in lines only; items saved by saveTab3Items are read back through
     * loadTab3Items, not here.
     */
    fun getTab3Items(): List<String> = tab3Items

    /**
     * The getters are declared above the properties they read, but object initialization finishes
     * before any getter can run, so they never see an empty or null list.
     */
    fun getPuzzles(): List<Puzzle> = puzzles

    /**
     * Each Puzzle pairs a question with its options, and every Option carries a display text and a
     * letter key. In this list correctAnswer counts 1 to 9 in list order. answer holds a letter
     * that matches one option's key, for example "B" on the fourth puzzle, whose second option is
     * "12：15".
     */
    private val puzzles = mutableListOf(
        // First Puzzle
        Puzzle(
            options = listOf(
                Option("是", "A"),
                Option("不是", "B")
            ),
            question = "星野健太郎从自家的窗户缝里目击到邻居家发生的一起凶杀案。因为凶手在通过窗户窥视的星野眼前闪过好几次，所以星野清楚地记得那个人的长相。星野在向来调查的刑警描述目击经过时说凶手时一个细长脸的男人，而日后去自首的凶手是圆脸，并非细长脸。星野目击到的人是凶手吗？",
            correctAnswer = 1,
            answer = "A"
        ),

        // Second Puzzle
        Puzzle(
            options = listOf(
                Option("花儿", "A"),
                Option("太阳", "B"),
                Option("月光", "C")
            ),
            question = "一个生物学家被发现死在自己家里，他在死前写下了“X2”的字样。不一会儿，嫌疑犯被找到了，他们分别是花儿（死者的前女友），太阳（死者的死对头曾经与死者为争夺花儿争吵过）月光（死者的弟弟）。请推理凶手到底是谁",
            correctAnswer = 2,
            answer = "A"
        ),

        // Third Puzzle
        Puzzle(
            options = listOf(
                Option("大儿子", "A"),
                Option("小儿子", "B")
            ),
            question = "父亲让两个儿子去田里看西瓜的长势。大儿子回来后说：“西瓜长得有碗口那么大。”而小儿子回来后却说：“西瓜只有碗底那么大。”\n　　为了验证两个儿子的话，父亲在8天后来到田里，发现西瓜果然有碗口那么大。他现在知道谁在说假话了。你知道是谁吗？",
            correctAnswer = 3,
            answer = "A"
        ),

        // Fourth Puzzle
        Puzzle(
            options = listOf(
                Option("12：08", "A"),
                Option("12：15", "B"),
                Option("11：53", "C")
            ),
            question = "一天夜里，邻居听到一声惨烈的尖叫，早上醒来发现原来昨晚的尖叫是受害者发出的最后一个声音。负责调查的警察向邻居们了解案件发生的确切时间。一位邻居说是12:08，另一位老太太说是11:40,对面杂货店的老板说他清楚地记得是12:15，还有一位绅士说是11:53。但这4个人的表都不准确，在这些手表里，一个慢25分钟，一个快10分钟，还有一个快3分钟，最后一个慢12分钟。你能帮警察确定作案时间吗？",
            correctAnswer = 4,
            answer = "B"
        ),

        // Fifth Puzzle
        Puzzle(
            options = listOf(
                Option("16", "A"),
                Option("17", "B"),
                Option("18", "C")
            ),
            question = "人们都知道叶丽亚小姐长得漂亮，可很少有人知道她确切的年龄，只听人说，她的岁数非常有特色：它的三次方是一位四位数，但四次方是一位六位数，且分别数字不重复。你能推算出叶丽亚小姐的芳龄吗？",
            correctAnswer = 5,
            answer = "C"
        ),

        // Sixth Puzzle
        Puzzle(
            options = listOf(
                Option("妻子", "A"),
                Option("管家", "B"),
                Option("女仆", "C")
            ),
            question = "一名有钱人在周日早晨被谋杀，妻子打电话报警，警方查问了她与家中的仆人，下面就是他们的回答：妻子说自己在睡觉；管家说自己在清理壁橱；园丁说自己在摘菜；女仆说自己在收信件；厨师说自己在准备早餐。他们中有一个人是凶手，你知道是谁吗？",
            correctAnswer = 6,
            answer = "C"
        ),

        // Seventh Puzzle
        Puzzle(
            options = listOf(
                Option("第一个", "A"),
                Option("第二个", "B"),
                Option("第三个", "C")
            ),
            question = "一名罪犯被判死刑，他可以从以下3个房间选择死亡方式。第一个房间里都是烈火；到第二个房间里则会被枪决；第三个房间里有一群多年没吃东西的饥饿狮子。请问：哪个房间最安全？",
            correctAnswer = 7,
            answer = "C"
        ),

        // Eighth Puzzle
        Puzzle(
            options = listOf(
                Option("李浮云", "A"),
                Option("张山", "B"),
                Option("林芙雨", "C")
            ),
            question = "侦探兔辉辉遇到一起棘手的案件：一天深夜，果果的男友跟他另外一个女友约会时死在水谭里，现场留下一个\\\"LFY\\\"三个字母的牌子。嫌疑人有李浮云、林芙雨和果果前男友张山。李浮云和林芙雨都说不认识果果男友。请问：凶手是谁?",
            correctAnswer = 8,
            answer = "B"
        ),

        // Ninth Puzzle
        Puzzle(
            options = listOf(
                Option("昨天早上", "A"),
                Option("昨天半夜", "B"),
                Option("今天早晨", "C")
            ),
            question = "珠宝商携带家人来到某避暑胜地度假。当地的早晚温差比较大，常常会下霜，而中午的气温较高。某天从外面游玩回来，发现他们的珠宝被人偷了。小偷似乎是从靠近院子的窗户爬进来的，在微湿的泥地上还留有他的足迹。小偷穿着旅游鞋，鞋底的条状花纹还很清晰地留在地上。而这个小偷是何时潜入的呢?",
            correctAnswer = 9,
            answer = "C"
        )
    )



    /**
     * Case ids run 1 to 9 in list order, and no id repeats. Each content string is joined from
     * lines ending in "\n", with full-width spaces at the start of each paragraph, so any new case
     * text should follow the same joining to render alike. The resolution holds the text shown as
     * the explanation for that case.
     */
    private val cases = mutableListOf(
        CaseFile(
            id = 1,
            title = "音乐会上的阴谋",
            content = "直开幕前15分钟，他告知巴蒂准备出场演奏，然后将这个决定告知埃利，埃利感到很遗憾。\n" +
                    "　　10分钟之后，格雷去叫巴蒂准备出场，却发现巴蒂倒在小小的化妆间，头部中弹，血流满地。格雷慌忙敲开舞台侧门，将这一惨案报告尼克探长。\n" +
                    "　　探长见开场时间已到，就极力劝格雷先别声张，继续演出，然后他走进埃利的化妆室。埃利听到最后决定让他登台时，没有询问情由，便拉拉领带，拿起琴和弓，随格雷登台了。\n" +
                    "　　当听众如痴如醉地沉浸在优美的乐曲中时，尼克探长却拿起电话通知警察前来逮捕这位初露头角的小提琴手。\n" +
                    "　　你知道探长为什么要逮捕埃利吗？",
            resolution = "埃利事先已做好演出准备的事实，说明他对巴蒂的死和自己将上场演出有准备，这就证明他涉嫌谋杀。如果他事前不知，他上场前就应准备，用松香先擦擦弓，并调好琴弦。"
        ),
        CaseFile(
            id = 2,
            title = "戴墨镜的杀手",
            content = "市郊的一座公寓里住着两个小伙子，一个姓怀特，一个姓格林。\n" +
                    "　　这天，大雪纷飞，马克斯警官和助手接到怀特报案，说刚才格林被人枪杀了。他们赶到现场，只见格林头部中了一枪，倒在血泊中。\n" +
                    "　　怀特说：“我刚才正与格林吃火锅。忽然闯进来一个戴墨镜的人，对准格林开了一枪后逃走了。”\n" +
                    "　　马克斯警官看到桌上摆着还冒着热气的火锅，于是说道：“别装了，你就是凶手！”　请问，这是为什么呢？",
            resolution = "如果有人戴着墨镜从寒冷的室外进入热气腾腾的室内，镜片上就会蒙上一层雾气，根本无法看清屋里的人"
        ),
        CaseFile(
            id = 3,
            title = "月夜凶杀案",
            content = "在北方的一个小镇，一条小河从东向西流过小镇。一个月圆之夜，一桩谋杀案，打破了小镇的平静。法医推算出案件应该发生在晚上9点左右，并且很快找到了嫌疑犯，刑警立即对他进行审问。\n" +
                    "　　“昨晚9点左右你在哪儿？”\n" +
                    "　　“在南岸的河边。昨夜是满月，河面上映出的月亮真好看！”\n" +
                    "　　“你说谎！这么说，罪犯就是你。”\n" +
                    "　　请问，刑警的根据是什么？",
            resolution = "嫌犯说是在东西流向的河南岸坐着，即他是面朝北的。在北纬29度线以北，可以看到月球和太阳一样在天空南东升西落。如果他面朝北，是看不见月亮在河水中的倒影的。"
        ),
        CaseFile(
            id = 4,
            title = "伪装的假象",
            content = "一个初秋的早晨，在一片森林里一棵大树下的一顶帐篷里，有人发现了失踪的老地质队员的尸体。他好像是在这儿被人杀害的。然而，警官得知他是个老地质队员后，只看了一眼现场，就马上下了结论：\n" +
                    "　　“罪犯是在其他地方作的案，然后又将尸体转移到这里来，伪装成在帐篷里被杀的假象。”\n" +
                    "　　警官为什么下这样的结论？",
            resolution = "警官一看帐篷支在一棵大树下，就断定那不是第一发案现场。因为被害人是有经验的老地质队员，他不可能在野外将帐篷支在大树底下，因如果天气骤变，会有遭雷击的危险。"
        ),
        CaseFile(
            id = 5,
            title = "匪夷所思",
            content = "一天晚上，住在某旅馆里的一位空姐被人枪杀。凶手是从30米外对面的屋顶用无声手枪射中她的。窗户是关着的，窗子上有一个弹洞。从这一迹象看，凶手只开了一枪。但奇怪的是，被害者的胸部和腿部都中弹了--大腿被子弹射穿，胸部也留有子弹。这样看来，凶手好像开了两枪。如果凶手开了两枪，那么另一颗子弹是从哪里射入被害者的房间的呢？这颗子弹又在哪里呢？大家无法回答，于是去请教老探长，他肯定地回答：中了一枪。老探长为什么这样说呢？",
            resolution = "凶手开枪时，被害者正背对窗子弯腰，子弹射穿了她的大腿后进入胸部，所以表面上看好像是中了两枪"
        ),
        CaseFile(
            id = 6,
            title = "不打自招的凶手",
            content = "有一位作家，在晚上写小说时，被人用棒球的球棒从背后击毙。书桌上的一盏台灯亮着，窗户紧闭。\n" +
                    "　　报案的是住在对面公寓里的A。他向赶到现场的警方所作的说明是这样的：“当我从房间向外看时，无意间发现B先生书房的窗口有个影子高举着木棍，我感觉不妙，所以赶紧给你们打电话。”\n" +
                    "　　但聪明的刑警听了以后却说：“你说谎！你就是凶手！ ”说罢便将A逮捕归案。\n" +
                    "　　A说谎的证据在哪里？",
            resolution = "影子不可能在窗口，张某说“窗口有髙举木棍的影子”，这就是谎言。因为桌子上台灯的位置是在被害人与窗口之间，不可能把站在被害人背后的凶手的影子照在窗子上。"
        ),
        CaseFile(
            id = 7,
            title = "受伤的死者",
            content = "“死者的右手上个月被打断了，一直不能动弹。我们在他裤子的左兜里面发现了一包香烟，在右兜里面发现了一盒火柴。”探长听了手下的话，然后说：“那他肯定是被杀的。”你知道这是为什么吗？",
            resolution = "一个右手不能动弹的人不会把东西放在右边的兜里的，除非有人给他放进去的"
        ),
        CaseFile(
            id = 8,
            title = "最有可能的贼",
            content = "珠宝店一颗贵重的钻石被人偷走了。现场没有留下任何可疑的指纹，唯一的线索就是小偷用尖利的东西划开了玻璃，从而偷走了里面的钻石。谁最有可能偷走钻石？",
            resolution = "钻石是最硬的东西，能在玻璃上划出刻痕。小偷划开玻璃用的尖利东西就是钻石，所以最有可能偷走钻石的，是手上戴着钻石戒指的人"
        ),
        CaseFile(
            id = 9,
            title = "弹头不见了",
            content = "一天晚上，一声枪响之后，富翁乔治死在了别墅的花园里。警方到现场调查，见乔治胸口有一处伤痕，是被子弹射中造成的。解剖发现，子弹击中了心脏，伤口有10厘米深，但是，却找不到弹头。\n" +
                    "　　经过警察努力侦查，发现凶手是一名职业杀手。为了在杀人后不留下任何线索，因而他采用了一种特制的弹头，这种子弹头射进人体后会自动消失，而不被警方发现。\n" +
                    "　　你知道这种特制的弹头是用什么做的吗？",
            resolution = "凶手利用与死者同血型的血液，经过快速冷冻，变成固体做成弹头。这种弹头射入人体后，会受体温影响而解冻融化成血液，使弹头自动消失"
        )
    )


    /**
     * The first entry is the literal "add", placed before the three quote lines. Code that lists
     * these items in order will therefore see it at index 0.
     */
    private val tab3Items = mutableListOf(
        "add",
        "逻辑学正是为人们正确地进行思维活动提供了规范",
        "即使搜查劳而无获，也不要怜惜筋骨",
        "严守秘密，对委托人的秘密守口如瓶"
    )

    /**
     * Detective ids are passed by position and run 0 to 5, matching each entry's index in this
     * list. The four constructor arguments are the id, a name, a long description and a list of
     * notable titles, judging by the values passed here.
     */
    private val detectives = mutableListOf(
        // 1. 福尔摩斯 (Sherlock Holmes)
        Detective(
            0,
            "福尔摩斯",
            " 谈到侦探小说，就不能不提到《福尔摩斯》，它是侦探小说史上光辉的一页，可以说它的诞生推动了侦探小说的发展。故事的主人公形象比早期杜宾等人来得更加生动鲜明，同时作者柯南道尔也进一步充实了侦探小说的结构，让后来者纷纷效仿。虽然后来克里斯蒂等人的作品，无论在推理性还是情节的合理程度都超过了《福尔摩斯》，但这些作品始终不可避免地保留着《福尔摩斯》的影子。就像电玩游戏界的格斗游戏一样，不管《拳皇》、《罪恶工具》等经典FTG发展得再大红大紫，也有其挥之不去的《街头霸王》模式。",
            "《血字的研究》、《四签名》、《庄园的猎犬》、《恐怖谷》、《波希米亚丑闻案》、《红发会》、《最后一案》……"
        ),
        // 2. 柯南
        Detective(
            1,
            "柯南",
            "《名侦探柯南》在百度的动漫作品的排名中也经常进入了前10名。其实《柯南》的推理性并不是很高（有些推理还有严重的谬误），即使在动漫界《金田一》等作品在这方面的表现也更为出色些，但事实上证明了在中国大陆《柯南》总是在同类作品中最为受欢迎的一部，这其中较为有趣的故事情节和华美的人物造型可谓起到了相当重要的作用，此外不少人物形象塑造得很有意思。很多柯南迷与其说是侦探迷，不如说是冒险迷，如果真要在大范围内进行投票的话，大概柯南会获得更多的票数。",
            "《通往天国的倒计时》、《贝克街的亡灵》、《迷宫的十字路口》、《沾满邪恶之血的骑士》、《名律师诡计》……"
        ),
        // 3. 怪盗鲁邦
        Detective(
            2,
            "怪盗鲁邦",
            "怪盗之祖正是此人。这部在欧美地区与《福尔摩斯》平起平坐的推理小说，在观念有些保守的中国比较难以推广，怪盗们的人气也往往比不上侦探，毕竟把小偷设定为劫富济贫的正义使者，这种浪漫的设定恐怕只有法国人才想得出来。但是这部作品的影响力却不可低估，这种让原本应该是邪恶的职业演变成正义人士的设定，在不少影视作品中常常出现，例如以海盗、飞天贼为主角等等，《古墓丽影》的劳拉也有这种因素在内，而中国也有大名鼎鼎的楚留香。怪盗的特点就是幽默、大胆、自负、耍酷、神秘，而且会上天入地，总是能够逃离警探的追捕，经常在夜间活动。",
            "《侠盗亚森·罗平》、《亚森·罗平VS福尔摩斯》、《奇岩城》、《813》、《虎牙》、《双面人》、《钟敲八点》……"
        ),
        // 4. 波洛
        Detective(
            3,
            "波洛",
            "侦探小说之王阿加莎·克里斯蒂众作品中最有名的一个侦探，也是出了名的感性大胖子，由他所破解的《ABC杀人事件》是世界知名的经典案件，因而被《柯南》等作品模仿。除去漫画人物工藤新一，在中国大陆他是第二受欢迎的小说侦探。克里斯蒂在侦探小说界的笔法绝对是顶尖级的，他塑造了好几个经典的名侦探，除了波洛，还有马普尔小姐等。",
            "《无人生还》、《罗杰·艾克罗伊德谋杀案》、《此夜绵绵》、《尼罗河上的惨案》、《东方快车谋杀案》、《ABC谋杀案》……"
        ),
        // 5. 埃勒里·奎因
        Detective(
            4,
            "艾勒里·奎因",
            "艾勒里·奎因是费雷德累·达奈与曼里德·李合作的笔名，同时也是主人公的名字，作者被誉为美国的柯南道尔，这部作品对美国后来的同类小说也颇有影响。有人将福尔摩斯、波洛和奎因三人并称为三大侦探，从人气上来看似乎是如此。",
            "《希腊棺材之谜》、《X的悲剧》、《埃及十字之谜》、《荷兰鞋之谜》、《Y的悲剧》……"
        ),
        // 6. 金田一耕助
        Detective(
            5,
            "金田一耕助",
            "鼎鼎大名的金田一，对于中国大陆的观众来说并不陌生，老爷厉害孙子也不赖，两人的票数都挤进了前十位，当然，爷爷在侦探迷们的心目中还是比孙子略胜一筹。在日本金田一耕助与明智小五郎齐名，因而拍摄了一部作品来体现两位名侦探之间的斗智斗勇，而在《金田一少年事件薄》中，金田与明智的后人依然在开展既竞争又协作的关系。",
            "《犬神家一族》、《恶魔吹着笛子来》、《八墓村》、《恶魔的拍球歌》……"
        )
    )


    /**
     * Returns null rather than an empty list when no Context is given, so callers must tell "no
     * context" apart from "nothing saved".
     */
    fun loadTab3Items(context: Context?): List<String>? {
        if (context == null) return null
        // The empty list is passed as the fallback, so a list that was never saved reads as empty.
        return getPreference(context, "qmck_tab3_list", emptyList<String>())
    }

    /**
     * Unlike the tab3 pair, this takes a non-null Context and always returns a String.
     */
    fun getSelectedKing(context: Context, puzzleId: Int): String {
        // The key is built per puzzleId, so for puzzleId 3 it reads "king_selected_3", and every
        // puzzleId keeps its own saved choice. The default "" is what comes back before anything
        // is saved for that puzzleId.
        return getPreference(context, "king_selected_$puzzleId", "")
    }

    /**
     * Pairs with loadTab3Items through the shared key "qmck_tab3_list". It replaces the whole
     * stored list rather than appending to it.
     */
    fun saveTab3Items(context: Context?, items: List<String>) {
        // A null Context makes this a silent no-op, so nothing is saved and no error is raised.
        if (context != null) {
            putPreference(context, "qmck_tab3_list", items)
        }
    }

    /**
     * Writes under the same "king_selected_$puzzleId" pattern that getSelectedKing reads. Saving
     * again with the same puzzleId overwrites the earlier choice, for example saving "A" and then
     * "B" for puzzleId 2 leaves "B".
     */
    fun saveSelectedKing(context: Context, puzzleId: Int, selected: String) {
        putPreference(context, "king_selected_$puzzleId", selected)
    }
}
